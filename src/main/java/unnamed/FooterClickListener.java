/*
 * Connects a tap on the footer of UpdateFreshListView to its refresh listener's onLoadMore,
 * passing the list view itself.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

/**
 * Tapping the idle footer loads more, the same as scrolling to the bottom.
 */
public class FooterClickListener implements View.OnClickListener {

    final UpdateFreshListView listView;

    public FooterClickListener(UpdateFreshListView listView) {
        this.listView = listView;
    }

    /**
     * The footer switches to its loading view until notifyLoadMoreComplete. With no listener set,
     * the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        UpdateFreshListView.OnRefreshListener listener = UpdateFreshListView.getRefreshListener(listView);
        if (listener != null) {
            // Shown before onLoadMore runs, so the footer already reads as loading when the
            // listener starts its work.
            UpdateFreshListView.showLoading(listView, true);
            listener.onLoadMore(listView);
        }
    }
}
