/*
 * Response handler for the request that puts the worker on duty from HomeFragment. Success
 * dismisses the loading dialog, shows and speaks the server message, marks the fragment as
 * accepting, and starts or restarts background work. Failure dismisses the dialog and shows a
 * toast chosen by status. It reaches the activity and dialog through HomeFragment's static
 * accessors.
 */
package unnamed;

import android.content.Intent;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.service.MLMapService;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * Handles the accept-work response. On success it starts the location alarm, the grab-order
 * service and a restart of the low-frequency service.
 */
public class StandbyHandler extends BaseJsonHandler<BaseResponse> {
  private final HomeFragment fragment;

  public StandbyHandler(HomeFragment fragment) {
    // The no-argument base constructor is used, so the fragment's own loading dialog is dismissed
    // by hand.
    super();
    this.fragment = fragment;
  }


  @Override
  public void onStatusOk(BaseResponse response) {
      /*定时刷新定位*/
    HomeFragment.startAlarmManager(HomeFragment.getMainActivity(fragment));

    HomeFragment.getLoadingDialog(fragment).dismiss();
    ToastUtil.toast(HomeFragment.getMainActivity(fragment), response.getMessage());
    HomeFragment.setAcceptingState(fragment, true);
    BaseApplication.getInstance().startQiangDanService();  //如果已开工 启动抢单service
    // An explicit package is set because startService rejects implicit service intents from
    // Android 5.0 onward.
    Intent intent = new Intent();
    // Category, package and action together pick out the MLMapService Action_LOW service, and the
    // same intent is used for both stop and start.
    intent.addCategory("ml.service.DEFAULT");
    intent.setPackage("cn.fenlavex.fenlavex.worker");
    intent.setAction(MLMapService.Action_LOW);
    // Stopping before starting forces the service to restart even if it is already running.
    HomeFragment.getMainActivity(fragment).stopService(intent);
    HomeFragment.getMainActivity(fragment).startService(intent);    //开工后service重启
    // Speaks the same message the toast just showed.
    Tool.playVoice(response.getMessage());
  }

  @Override
  public void onStatusFail(BaseResponse response) {
    HomeFragment.getLoadingDialog(fragment).dismiss();
    // Status 500 shows a local failure text instead of the server's message. Any other status
    // shows the server's message.
    if (response.getStatus() == 500) {
      ToastUtil.toast(HomeFragment.getMainActivity(fragment), fragment.getString(R.string.tip_fail_accept));
    } else {
      ToastUtil.toast(HomeFragment.getMainActivity(fragment), response.getMessage());
    }
  }

  @Override
  public void onFinish() {
    // Base cleanup runs before the extra dismiss.
    super.onFinish();
    // The dialog is also dismissed in the status callbacks. Dismissing it here as well covers the
    // failure path.
    HomeFragment.getLoadingDialog(fragment).dismiss();
  }
}
