/*
 * Stand-in for the RongCloud IM kit's picture input (io.rong.imkit.widget.provider.ImageInputProvider):
 * picks an image with ACTION_GET_CONTENT and sends it as an ImageMessage.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    private static final int REQUEST_IMAGE = 41;

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(ConversationFragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            send(fragment, ImageMessage.obtain(data.getData(), null));
        }
    }
}
