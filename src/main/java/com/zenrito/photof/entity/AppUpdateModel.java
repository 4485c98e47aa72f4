/*
 * Plain holder for app update details: app name, apk URL, update text, version name and an int
 * flag. The string fields start as empty strings, and each string setter rejects null with a
 * NullPointerException.
 */
package com.zenrito.photof.entity;

import java.util.Objects;

public final class AppUpdateModel {
    private String appName = "";
    private String apkUrl = "";
    private String renewContent = "";
    private String versionName = "";
    /**
     * Starts at 1 until setRenew changes it. It is read through isRenew and written through
     * setRenew, so the getter and setter names differ.
     */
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

    public final void setAppName(String appName) {
        Objects.requireNonNull(appName);
        this.appName = appName;
    }

    public final void setApkUrl(String apkUrl) {
        Objects.requireNonNull(apkUrl);
        this.apkUrl = apkUrl;
    }

    public final void setRenew(int isRenew) {
        this.isRenew = isRenew;
    }

    public final void setRenewContent(String renewContent) {
        Objects.requireNonNull(renewContent);
        this.renewContent = renewContent;
    }

    public final void setVersionName(String versionName) {
        Objects.requireNonNull(versionName);
        this.versionName = versionName;
    }

    public final int isRenew() {
        return this.isRenew;
    }
}
