/*
 * Handles the reply to an image upload for BaseWebViewActivity. On success it saves the returned
 * image URL on the activity and posts an UploadCallbackRunnable to the activity's handler, which
 * passes the result to the page. A status failure shows the server message as a toast.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;
import cn.fenlavex.fenlavex.worker.model.UpLoadImage;
import cn.fenlavex.fenlavex.worker.model.response.UpLoadImageResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class UploadImageCallback extends BaseJsonHandler<UpLoadImageResponse> {

    final BaseWebViewActivity activity;

    public UploadImageCallback(BaseWebViewActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(UpLoadImageResponse response) {
        UpLoadImage image = response.getUpLoadImage();
        // A success without an image object does nothing, so the page gets no callback.
        if (image != null) {
            BaseWebViewActivity.setShareImageUrl(activity, image.getUrl());
            // Posting to the activity's handler makes the WebView call run on that handler's
            // thread instead of inside this callback.
            BaseWebViewActivity.getHandler(activity).post(new UploadCallbackRunnable(this));

        }
    }

    @Override
    public void onStatusFail(UpLoadImageResponse response) {
        ToastUtil.toast(activity, response.getMessage());
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
