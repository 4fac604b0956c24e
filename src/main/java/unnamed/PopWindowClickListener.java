/*
 * Handles the three buttons of a bottom popup on a web-view screen: the first starts the camera,
 * the second the image picker, and the third does nothing here. Both launches use
 * startActivityForResult on the activity with fixed request codes, so the activity tells the
 * results apart by those codes.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.fenlavex.fenlavex.worker.Interface.BottomClickListener;
import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.io.File;

/**
 * Buttons of the photo popup a page opens through uploadResources: camera, gallery, cancel. The
 * picture comes back in BaseWebViewActivity.onActivityResult, which uploads it.
 */
public class PopWindowClickListener implements BottomClickListener {

    /**
     * Same values as BaseWebViewActivity's pickImageRequestCode and takePhotoRequestCode.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 1;
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;

    final BaseWebViewActivity activity;

    public PopWindowClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * 拍照: the camera writes to PHOTO_URL on external storage, where onActivityResult reads it.
     */
    @Override
    public void onFirstBtnClick(View v) {
        // Checks first that some app handles the capture action. Without one,
        // startActivityForResult would throw, so a toast is shown instead.
        if (!Tool.canActionHandlable(activity.getApplicationContext(), MediaStore.ACTION_IMAGE_CAPTURE)) {
            ToastUtil.toast(activity, R.string.no_camera);
            return;
        }
        // PHOTO_URL is appended as it is, with no separator added between it and the storage root.
        File file = new File(Environment.getExternalStorageDirectory() + BaseWebViewActivity.PHOTO_URL);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full picture to that file instead of returning a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * 从相册选择: the chosen image comes back as the result's data Uri.
     */
    @Override
    public void onSecondBtnClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // No handler check is made here. A missing picker shows up as ActivityNotFoundException,
        // which is caught and turned into a toast.
        try {
            activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(activity, R.string.photoPickerNotFound);
        }
    }

    /**
     * 取消: the popup closes itself after this call.
     */
    @Override
    public void onThirdBtnClick(View v) {
    }
}
