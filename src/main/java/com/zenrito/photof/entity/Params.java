/*
 * Holds the string keys "OrderUrl" and "PayType" as constants; the private constructor makes
 * INSTANCE the only object.
 */
package com.zenrito.photof.entity;

public final class Params {
    public static final Params INSTANCE = new Params();
    public static final String orderUrl = "OrderUrl";
    public static final String payType = "PayType";

    private Params() {
    }
}
