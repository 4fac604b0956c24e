/*
 * Handles the reply to a logout request. On success it calls Tool.clearDataLogout with the
 * activity. Status failures and network failures go to BaseJsonHandler's default handling.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class LogoutCallback extends BaseJsonHandler<BaseResponse> {

    final BaseActivity activity;

    public LogoutCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        Tool.clearDataLogout(activity);
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        super.onStatusFail(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }
}
