/*
 * Read-only holder of one plan's fields. Prices are kept as Strings exactly as sent, so any
 * arithmetic or formatting on them is left to the caller.
 */
package com.zenrito.photof.loginAndVip.model;

/**
 * One VIP plan on sale.
 */
public class VipGoodsModel {
    private int id;
    private String productName;
    private String productPrice;
    private String productOriginalPrice;
    private String accName;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getAccName() {
        return accName;
    }
}
