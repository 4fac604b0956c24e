/*
 * Stand-in for the Umeng share service (com.umeng.socialize.controller.UMSocialService). The share
 * targets (QQ, WeChat) are other apps, so postShare only reports: listener.onStart() and then
 * onComplete(platform, 200, entity), on the main looper.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

    private final String descriptor;
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, 200, new SocializeEntity(descriptor));
            }
        });
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }
}
