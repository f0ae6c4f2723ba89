package com.tormerex.sdk;

import com.tormerex.sdk.payment.model.ListIap;

/**
 * Receives the product list asked for with SohaSDK.getListProduct.
 */
public interface PaymentNewCallBack {
    void onSuccess(ListIap iap);

    void onFailure();
}
