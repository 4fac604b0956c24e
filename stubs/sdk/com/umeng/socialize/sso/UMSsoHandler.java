/*
 * Stand-in for the Umeng SSO handler base (com.umeng.socialize.sso.UMSsoHandler): a platform's
 * handler, registered with addToSocialSDK under its request code. Authorization happens in the
 * other app, so authorizeCallBack has nothing to finish here.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    protected UMSsoHandler(Activity activity, String appId, String appKey) {
    }

    public abstract int getRequestCode();

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addSsoHandler(this);
    }

    /**
     * Does nothing here, unlike the real handler, which finishes the authorization from the
     * activity result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
