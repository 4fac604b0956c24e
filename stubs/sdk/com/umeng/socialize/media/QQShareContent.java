/*
 * Stand-in for the Umeng QQ share content (com.umeng.socialize.media.QQShareContent).
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
