/*
 * Immutable, serializable order data: a product name and its price in fen. PayFragment reads it
 * from the hosting activity's intent extra XY_PAY_PARAM.
 */
package com.galvafen.sdk.model;

import java.io.Serializable;

public class PayParams implements Serializable {

    private final String productName;
    /** price in fen */
    private final int price;

    public PayParams(String productName, int price) {
        this.productName = productName;
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }
}
