/*
 * Stand-in for the Umeng share platforms (com.umeng.socialize.bean.SHARE_MEDIA): those the app
 * shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
