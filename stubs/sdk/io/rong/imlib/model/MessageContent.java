/*
 * Stand-in for the RongCloud IM message content base (io.rong.imlib.model.MessageContent):
 * Parcelable (the app passes it in Intents), with the extra text every content type carries.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
