/*
 * Response envelope made of a code, a message and a SwitchSetData. msg starts empty and data
 * starts as a fresh SwitchSetData, so getData returns an object even before setData is called.
 */
package com.zenrito.photof.entity;

import java.util.Objects;

public final class SwitchSetModel {
    private int code;

    private String msg = "";

    /**
     * setData replaces this object as a whole and rejects null. Before that, callers read the
     * defaults: if_need_vip false and an empty payReferer.
     */
    private SwitchSetData data = new SwitchSetData();

    public final int getCode() {
        return this.code;
    }

    public final SwitchSetData getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(SwitchSetData data) {
        Objects.requireNonNull(data);
        this.data = data;
    }

    public final void setMsg(String msg) {
        Objects.requireNonNull(msg);
        this.msg = msg;
    }

}
