package com.tormerex.sdk.payment.model;

import java.util.List;

/**
 * The SDK's product list, as handed to PaymentNewCallBack.onSuccess.
 */
public class ListIap {
    private List<IapItem> data;

    public ListIap(List<IapItem> data) {
        this.data = data;
    }

    public List<IapItem> getData() {
        return data;
    }
}
