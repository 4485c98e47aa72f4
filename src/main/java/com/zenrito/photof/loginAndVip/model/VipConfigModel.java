package com.zenrito.photof.loginAndVip.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the VIP price call: code, message and the plans (never null).
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        // An explicit null in the JSON replaces the default list, so it is covered here.
        return obj != null ? obj : new ArrayList<>();
    }
}
