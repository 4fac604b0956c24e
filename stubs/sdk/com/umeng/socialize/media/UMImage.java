/*
 * Stand-in for the Umeng share image (com.umeng.socialize.media.UMImage): the image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * The context and url are ignored, unlike the real UMImage.
     */
    public UMImage(Context context, String url) {
    }
}
