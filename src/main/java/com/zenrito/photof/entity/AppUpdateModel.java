package com.zenrito.photof.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Update info. The strings start as "" and isRenew starts as 1.
 */
public final class AppUpdateModel {
    private String appName = "";
    private String apkUrl = "";
    private String renewContent = "";
    private String versionName = "";
    private int isRenew = 1;

    public final String getApkUrl() {
        return this.apkUrl;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getRenewContent() {
        return this.renewContent;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setAppName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.appName = str;
    }

    public final void setApkUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.apkUrl = str;
    }

    /**
     * Sets the value that isRenew() returns.
     */
    public final void setRenew(int isRenew) {
        this.isRenew = isRenew;
    }

    public final void setRenewContent(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.renewContent = str;
    }

    public final void setVersionName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.versionName = str;
    }

    public final int isRenew() {
        return this.isRenew;
    }
}
