/*
 * Handles the reply to uploading the push device token. After a 200 reply, if a token is stored in
 * preferences, it removes the pending repeat of the token runnable from the main handler. Network
 * failures are ignored without calling the base handler, so the runnable keeps retrying.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;

public class UmengTokenHandler extends BaseJsonHandler<BaseResponse> {

    final MainActivity activity;

    public UmengTokenHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        if (response.getStatus() == 200) {
            if (!TextUtils.isEmpty(PreferenceWrapper.get("umeng_token", ""))) {
                MainActivity.getHandler(activity).removeCallbacks(MainActivity.getUmengTokenRunnable(activity));
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {

    }

    @Override
    public void onStatusFail(BaseResponse response) {
        super.onStatusFail(response);
    }

}
