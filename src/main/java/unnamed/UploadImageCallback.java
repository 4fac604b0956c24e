package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;
import cn.fenlavex.fenlavex.worker.model.UpLoadImage;
import cn.fenlavex.fenlavex.worker.model.response.UpLoadImageResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class UploadImageCallback extends BaseJsonHandler<UpLoadImageResponse> {

    final BaseWebViewActivity activity;

    public UploadImageCallback(BaseWebViewActivity activity, Activity dialogActivity, boolean isShowDialog) {
        super(dialogActivity, isShowDialog);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(UpLoadImageResponse obj) {
        // A missing image does nothing and shows no message.
        UpLoadImage image = obj.getUpLoadImage();
        if (image != null) {
            BaseWebViewActivity.setShareImageUrl(activity, image.getUrl());
            // The page callback runs through the activity's handler, not in this network callback.
            BaseWebViewActivity.getHandler(activity).post(new UploadCallbackRunnable(this));

        }
    }

    @Override
    public void onStatusFail(UpLoadImageResponse obj) {
        ToastUtil.toast(activity, obj.getMessage());
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
