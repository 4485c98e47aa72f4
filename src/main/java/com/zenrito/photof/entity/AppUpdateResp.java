/*
 * Response envelope made of a numeric code, a message and an AppUpdateModel in obj. msg starts
 * empty and obj starts as a fresh model, so getters return usable objects before any setter runs.
 * The setters for msg and obj reject null.
 */
package com.zenrito.photof.entity;

import java.util.Objects;

public final class AppUpdateResp {
    /**
     * Stays 0 until setCode runs.
     */
    private int code;
    private String msg = "";
    private AppUpdateModel obj = new AppUpdateModel();

    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final AppUpdateModel getObj() {
        return this.obj;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        Objects.requireNonNull(msg);
        this.msg = msg;
    }

    public final void setObj(AppUpdateModel obj) {
        Objects.requireNonNull(obj);
        this.obj = obj;
    }

}
