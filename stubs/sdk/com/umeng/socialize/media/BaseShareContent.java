/*
 * Stand-in for the Umeng share content base (com.umeng.socialize.media.BaseShareContent): the
 * content of one share for one platform. Only whether anything was set on it is kept.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private final SHARE_MEDIA platform;
    private boolean set;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    /**
     * The values passed to these setters are dropped, unlike the real content, which keeps them to
     * share.
     */
    public void setShareContent(String shareContent) {
        set = true;
    }

    public void setTitle(String title) {
        set = true;
    }

    public void setTargetUrl(String targetUrl) {
        set = true;
    }

    public void setShareImage(UMImage shareImage) {
        set = true;
    }

    /** The platform this content is for, or null while nothing is set on it. */
    public SHARE_MEDIA getTargetPlatform() {
        return set ? platform : null;
    }
}
