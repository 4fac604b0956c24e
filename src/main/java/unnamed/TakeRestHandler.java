/*
 * Handler for the request that takes the worker off duty from the home screen. On an OK status it
 * stops the POI and grab-order services, cancels the alarm, and shows the server message as a
 * toast and speaks it. It then marks the fragment as not accepting orders and clears the locally
 * stored POI. On a failing status it only shows a toast.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class TakeRestHandler extends BaseJsonHandler<BaseResponse> {
  private final HomeFragment fragment;

  public TakeRestHandler(HomeFragment fragment, Activity dialogActivity,
                         boolean cancelable) {
    // The dialog activity and the cancelable flag are passed straight to BaseJsonHandler.
    super(dialogActivity, cancelable);
    this.fragment = fragment;
  }

  @Override
  public void onStatusOk(BaseResponse response) {
    BaseApplication.getInstance().stopPoiService();
    BaseApplication.getInstance().stopQiangDanService();
    HomeFragment.cancelAlarmManager(HomeFragment.getMainActivity(fragment));
    ToastUtil.toast(HomeFragment.getMainActivity(fragment), response.getMessage());
    Tool.playVoice(response.getMessage());
    HomeFragment.setAcceptingState(fragment, false);
    Tool.clearLocalPoi();
  }

  @Override
  public void onStatusFail(BaseResponse response) {
    // Status 500 shows a fixed local string in place of the server message; any other failing
    // status shows the server's message.
    if (500 == response.getStatus()) {
      ToastUtil.toast(HomeFragment.getMainActivity(fragment), fragment.getString(R.string.tip_fail_takerest));
    } else {
      ToastUtil.toast(HomeFragment.getMainActivity(fragment), response.getMessage());
    }
  }
}
