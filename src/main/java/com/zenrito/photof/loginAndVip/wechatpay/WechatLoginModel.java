/*
 * Plain public fields that hold the user's openid and access token, with no logic.
 */
package com.zenrito.photof.loginAndVip.wechatpay;

/**
 * WeChat's access-token answer.
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
