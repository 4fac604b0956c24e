/*
 * Stand-in for the RongCloud IM image message (io.rong.message.ImageMessage): the local copy of
 * the image (sent from this device) and/or its remote address (received).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private final Uri localUri;
    private final Uri remoteUri;

    private ImageMessage(Uri localUri, Uri remoteUri) {
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public static ImageMessage obtain(Uri localUri, Uri remoteUri) {
        return new ImageMessage(localUri, remoteUri);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage message = new ImageMessage((Uri) source.readParcelable(Uri.class.getClassLoader()),
                    (Uri) source.readParcelable(Uri.class.getClassLoader()));
            message.setExtra(source.readString());
            return message;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
