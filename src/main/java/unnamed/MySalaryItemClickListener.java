/*
 * Routes a tap on a salary list row by the achievement's type. Earned and pre_earned rows open the
 * salary detail screen with the whole achievement, and withdraw rows open the withdrawal detail by
 * order id. Any other type does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.activity.SalaryDetailActivity;
import cn.fenlavex.fenlavex.worker.activity.WithDrawDetailActivity;
import cn.fenlavex.fenlavex.worker.model.Achievements;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class MySalaryItemClickListener implements AdapterView.OnItemClickListener {
    final MySalaryActivity activity;
    public MySalaryItemClickListener(MySalaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped; position n reads adapter item n - 1.
        if (position >= 1) {
            Achievements achievement = MySalaryActivity.getAdapter(activity).getItem(position - 1);
            if (achievement != null) {
                if ("earned".equals(achievement.getType())
                        || "pre_earned".equals(achievement.getType())) {
                    SalaryDetailActivity.startMySalaryInfoActivity(activity, achievement);
                } else if ("withdraw".equals(achievement.getType())) {
                    // Only a negative withdraw amount opens the detail; a withdraw row with amount
                    // 0 or more is ignored.
                    if (achievement.getAmount() < 0) {
                        WithDrawDetailActivity.startWithDrawDetailActivity(activity, MySalaryActivity.START_RESULT_WITHDETAIL,
                                achievement.getOrderId());
                    }
                }
            } else {
                // Only the null-item case toasts; unknown types fail silently.
                ToastUtil.toast(activity, activity.getString(R.string.salary_erro));
            }
        }
    }
}
