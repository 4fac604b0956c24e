/*
 * Routes taps in the main screen's side menu to other screens. It closes the drawer, maps the
 * tapped row to a menu index and starts the matching activity. Web pages take their addresses from
 * the init data cache. The loss order list opens only while the home fragment reports an active
 * state; otherwise an error toast is shown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.CommonWebViewActivity;
import cn.fenlavex.fenlavex.worker.activity.FeedBackActivity;
import cn.fenlavex.fenlavex.worker.activity.FixOrderListActivity;
import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.activity.MessageCenterActivity;
import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.activity.PriceWebViewActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

public class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    public MainMenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity.getDrawerLayout(activity).closeDrawer(MainActivity.getLeftMenuView(activity));
        // For autotrophy workers, each row position is shifted up by one. Row 0 becomes index 1
        // (my orders), so the salary entry at index 0 is never reached. For other workers, row 0
        // is index 0.
        int index = Tool.isAutotrophyWorker() ? ++position : position;
        // Any index above 8 matches no branch, so the tap only closes the drawer.
        if (index == 0) {
            MySalaryActivity.startMySalaryActivity(activity);
        } else if (index == 1) {
            MyOrderActivity.startMyOrderActivity(activity);
        } else if (index == 2) {
            FixOrderListActivity.startFixOrderListActivity(activity);
        } else if (index == 3) {
            if (activity.homeFragment.getActiveState()) {
                LossOrderActiviy.startLossOrderActivity(activity);
            } else {
                ToastUtil.toast(activity, R.string.error_loss_list, Toast.LENGTH_SHORT);
            }
        } else if (index == 4) {
            MessageCenterActivity.startMessageCenterActivity(activity);
        } else if (index == 5) {
            PriceWebViewActivity.startPriceWebViewActivity(activity, BaseApplication.getInstance().getInitDataCache().getServicePriceUrl(), "", false);
        } else if (index == 6) {
            CommonWebViewActivity.startCommonWebViewActivity(activity, BaseApplication.getInstance().getInitDataCache().getWorkerRulesUrl(), "规则说明");
        } else if (index == 7) {
            FeedBackActivity.startSuggestActivity(activity);
        } else if (index == 8) {
            CommonWebViewActivity.startCommonWebViewActivity(activity, BaseApplication.getInstance().getInitDataCache().getAboutusUrl(), "");
        }
    }

}
