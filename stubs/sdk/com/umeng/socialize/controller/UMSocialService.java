/*
 * Stand-in for the Umeng share service (com.umeng.socialize.controller.UMSocialService). The share
 * targets (QQ, WeChat) are other apps, so postShare only reports, on the main looper:
 * listener.onStart(), then onComplete(platform, 200, entity) when content was set for that
 * platform with setShareMedia, else onComplete(platform, 40000, entity).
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

    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    /**
     * Nothing is sent and no app opens, unlike the real service; the status here comes only from
     * whether content for this platform was set.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        final int status = shareMedia != null && shareMedia.getTargetPlatform() == platform ? 200 : 40000;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, status, new SocializeEntity());
            }
        });
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }
}
