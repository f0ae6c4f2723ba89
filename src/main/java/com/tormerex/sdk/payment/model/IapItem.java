package com.tormerex.sdk.payment.model;

/**
 * One in-app product of the SDK's product list.
 */
public class IapItem {
    private String order_info;
    private int price;

    public String getOrder_info() {
        return order_info;
    }

    public int getPrice() {
        return price;
    }
}
