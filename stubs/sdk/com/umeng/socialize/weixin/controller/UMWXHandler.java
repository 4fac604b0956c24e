/*
 * Stand-in for the Umeng WeChat SSO handler (com.umeng.socialize.weixin.controller.UMWXHandler):
 * WeChat friends, or WeChat Moments after setToCircle(true).
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 0x5303 : 0x5302;
    }
}
