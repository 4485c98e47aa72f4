/*
 * Plain holder of the ad config answer with getters only and no setters. A field the answer leaves
 * unset keeps the Java default, 0 for the ints and null for the Strings, so callers must check the
 * ids for null before using them.
 */
package com.zenrito.photof.loginAndVip.model;

/**
 * Answer of the ad config call: switches, ad ids, the per-channel blocked versions and the Umeng key.
 */
public class AdConfigModel {
    /**
     * code and status are kept as two separate ints, and the switches from closeAd to
     * adGeneralMode stay ints rather than booleans, so callers compare them against numbers
     * themselves.
     */
    private int code;
    private int status;
    private int closeAd;
    private int isShowSplashAd;
    private int vacationNormal;
    private int adGeneralMode;
    /**
     * The ad ids are held exactly as sent, with no trimming or validation.
     */
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    /**
     * The fields from three to tencent are carried as raw Strings; this class neither parses nor
     * compares them.
     */
    private String three;
    private String honor;
    private String huawei;
    private String xiaomi;
    private String baidu;
    private String oppo;
    private String vivo;
    private String tencent;
    private String umengId;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getThree() {
        return three;
    }

    public String getHonor() {
        return honor;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getOppo() {
        return oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public String getTencent() {
        return tencent;
    }

    public String getUmengId() {
        return umengId;
    }
}
