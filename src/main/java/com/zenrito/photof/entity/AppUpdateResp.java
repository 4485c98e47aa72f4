package com.zenrito.photof.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response wrapper. obj starts as an empty AppUpdateModel rather than null, and code starts at 0.
 */
public final class AppUpdateResp {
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

    public final void setMsg(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.msg = str;
    }

    public final void setObj(AppUpdateModel appUpdateModel) {
        Intrinsics.checkNotNullParameter(appUpdateModel, "<set-?>");
        this.obj = appUpdateModel;
    }

}
