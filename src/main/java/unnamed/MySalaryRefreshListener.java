/*
 * Drives MySalaryActivity's paging. Load-more requests cash detail at the current page, and
 * refresh resets the page to 0 first, which CashDetailHandler treats as the first page when the
 * result is empty.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.MySalaryActivity;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class MySalaryRefreshListener implements UpdateFreshListView.OnRefreshListener {
    final MySalaryActivity activity;

    public MySalaryRefreshListener(MySalaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(UpdateFreshListView listView) {
        MySalaryActivity.requestCashDetail(activity);
    }

    @Override
    public void onRefresh(UpdateFreshListView listView) {
        MySalaryActivity.setPage(activity, 0);
        MySalaryActivity.requestCashDetail(activity);
    }
}
