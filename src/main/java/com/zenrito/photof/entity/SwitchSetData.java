/*
 * Holds a boolean taken from if_need_vip and a payReferer string. payReferer starts as an empty
 * string, and its setter rejects null with a NullPointerException; the boolean starts as false.
 */
package com.zenrito.photof.entity;

import java.util.Objects;

public final class SwitchSetData {
    private boolean if_need_vip;

    private String payReferer = "";

    public final boolean getIf_need_vip() {
        return this.if_need_vip;
    }

    public final String getPayReferer() {
        return this.payReferer;
    }

    public final void setIf_need_vip(boolean ifNeedVip) {
        this.if_need_vip = ifNeedVip;
    }

    public final void setPayReferer(String payReferer) {
        Objects.requireNonNull(payReferer);
        this.payReferer = payReferer;
    }
}
