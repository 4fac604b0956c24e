/*
 * Connects the message center's pull-to-refresh list to its loader. Load-more fetches at the
 * current page index, and refresh resets the index to 0 before fetching, so that response starts
 * from the first page.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.MessageCenterActivity;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class MessageCenterRefreshListener implements UpdateFreshListView.OnRefreshListener {
    final MessageCenterActivity activity;

    public MessageCenterRefreshListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(UpdateFreshListView listView) {
        activity.getOrderBulletinLists();
    }

    @Override
    public void onRefresh(UpdateFreshListView listView) {
        MessageCenterActivity.setPageIndex(activity, 0);
        activity.getOrderBulletinLists();
    }
}
