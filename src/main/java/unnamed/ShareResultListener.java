/*
 * Reports the result of a social share started from BaseWebViewActivity as a toast.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.BaseWebViewActivity;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareResultListener implements SocializeListeners.SnsPostListener {

    final BaseWebViewActivity activity;

    public ShareResultListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
        // Only status code 200 shows the success text. Any other code shows the failure text, and
        // onStart does nothing.
        if (statusCode == 200) {
            ToastUtil.toast(activity, activity.getString(R.string.share_success));
        } else {
            ToastUtil.toast(activity, activity.getString(R.string.share_fail));
        }
    }

}
