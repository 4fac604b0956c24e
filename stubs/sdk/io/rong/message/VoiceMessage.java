/*
 * Stand-in for the RongCloud IM voice message (io.rong.message.VoiceMessage): the address of the
 * recording.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private final Uri uri;

    private VoiceMessage(Uri uri) {
        this.uri = uri;
    }

    /**
     * Takes only the address here; RongCloud's obtain also takes the recording's duration, which
     * this stub neither keeps nor returns.
     */
    public static VoiceMessage obtain(Uri uri) {
        return new VoiceMessage(uri);
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            VoiceMessage message = new VoiceMessage((Uri) source.readParcelable(Uri.class.getClassLoader()));
            message.setExtra(source.readString());
            return message;
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
