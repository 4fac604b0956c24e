/*
 * Handles a cash detail response for MySalaryActivity. It stores the returned detail on the
 * activity, fills the list and balance when achievements come back, and otherwise chooses between
 * an empty view and a no-more-data toast. Paging state lives on the activity: a non-empty page
 * advances it. onFinish clears the loading flag and ends the list's refresh or load-more state
 * whether the request succeeded or failed. The load-more footer follows the response's last-page
 * flag.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.model.response.CashDetailResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class CashDetailHandler extends BaseJsonHandler<CashDetailResponse> {

    final MySalaryActivity activity;

    public CashDetailHandler(MySalaryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(CashDetailResponse result) {
        // The detail is stored before any check, so a null detail replaces whatever the activity
        // held.
        MySalaryActivity.setCashDetail(activity, result.getCashDetail());
        if (MySalaryActivity.getCashDetail(activity) != null) {
            if (MySalaryActivity.getCashDetail(activity).getAchievements() != null
                    && MySalaryActivity.getCashDetail(activity).getAchievements().size() > 0) {
                MySalaryActivity.setEmptyViewVisible(activity, false);
                MySalaryActivity.setBalance(activity, result.getCashDetail().getBalance());
                MySalaryActivity.setAchievements(activity, result.getCashDetail()
                        .getAchievements());
                MySalaryActivity.refreshViews(activity,
                        MySalaryActivity.getAchievements(activity),
                        MySalaryActivity.getBalance(activity));
                // The page advances only after a non-empty result, so an empty later page leaves
                // the index where it was and the next load-more asks for the same page.
                MySalaryActivity.nextPage(activity);
            } else {
                // Only an empty first page sets the balance text to zero; an empty later page
                // keeps the balance shown.
                if (MySalaryActivity.getPage(activity) == 0) {
                    MySalaryActivity.getResidueMoneyView(activity).setText(
                            activity.getString(R.string.fragment_today_money,
                                    NumberUtil.doubleToString(0.0, null)));
                    MySalaryActivity.setEmptyViewVisible(activity, true);
                } else {
                    ToastUtil.toast(activity, activity.getString(R.string.no_more_data));
                }
            }
        } else {
            // A null detail shows the empty view on any page, unlike the empty-list branch, which
            // checks the page first.
            MySalaryActivity.setEmptyViewVisible(activity, true);
        }
        if (result.isLastPage()) {
            MySalaryActivity.getSalaryList(activity).setIsShowLoadMoreFooter(false);
        } else {
            MySalaryActivity.getSalaryList(activity).setIsShowLoadMoreFooter(true);
        }
    }

    @Override
    public void onStatusFail(CashDetailResponse response) {
        super.onStatusFail(response);
        MySalaryActivity.setLoading(activity, false);
        ToastUtil.toast(activity, activity.getString(R.string.list_fail_hint));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MySalaryActivity.setLoading(activity, false);
        MySalaryActivity.getSalaryList(activity).notifyComplete();
    }
}
