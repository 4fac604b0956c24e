/*
 * Stand-in for the RongCloud IM kit's camera input (io.rong.imkit.widget.provider.CameraInputProvider):
 * takes a picture with ACTION_IMAGE_CAPTURE, saves the returned picture in the cache folder and
 * sends it as an ImageMessage.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    private static final int REQUEST_CAMERA = 42;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(ConversationFragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Without EXTRA_OUTPUT, Android camera apps return only a small thumbnail in the "data"
        // extra. So this stub saves and sends that thumbnail, not a full-size photo.
        Bitmap picture = data.getParcelableExtra("data");
        if (picture == null) {
            return;
        }
        File file = new File(fragment.getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("CameraInputProvider", "保存照片失败", e);
            return;
        }
        send(fragment, ImageMessage.obtain(Uri.fromFile(file), null));
    }
}
