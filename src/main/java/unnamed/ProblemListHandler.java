/*
 * Loads the problem list for FixListActivity. On OK it stores the problems on the activity and
 * draws them; on failure it toasts the server message. Both paths call onFinish themselves, which
 * runs the base finish logic and then clears the activity's requesting flag.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.activity.FixListActivity;
import cn.fenlavex.fenlavex.worker.model.ProblemResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Description：维保列表服务网络
 */
public class ProblemListHandler extends BaseJsonHandler<ProblemResponse> {

    final FixListActivity activity;

    public ProblemListHandler(FixListActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(ProblemResponse response) {
        // onFinish runs before the list is drawn, so the requesting flag is already false when
        // addProblems is called.
        onFinish();
        FixListActivity.setProblems(activity, response.getProblems());
        FixListActivity.addProblems(activity, FixListActivity.getProblems(activity));
    }

    @Override
    public void onStatusFail(ProblemResponse response) {
        ToastUtil.toast(activity, response.getMessage());
        onFinish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        FixListActivity.setRequesting(activity, false);
    }
}
