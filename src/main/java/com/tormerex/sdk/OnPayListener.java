package com.tormerex.sdk;

/**
 * Receives the outcome of SohaSDK.payProduct.
 */
public interface OnPayListener {
    void onFail();

    void onMaintenancePayment();

    void onSuccessPaymentCoin(String productId);
}
