/*
 * Reloads the home fragment's bulletin list when the user pulls the list down. It changes
 * HomeFragment only through its static page setter and its own methods, so all paging state stays
 * in the fragment.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class HomeNoticeRefreshListener implements UpdateFreshListView.OnRefreshListener {
    final HomeFragment fragment;

    public HomeNoticeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Load-more does nothing; only pull-to-refresh reloads.
     */
    @Override
    public void onLoadMore(UpdateFreshListView listView) {

    }

    @Override
    public void onRefresh(UpdateFreshListView listView) {
        // Pull-to-refresh restarts from page 0 with display order off before reloading.
        HomeFragment.setPageIndex(fragment, 0);
        fragment.setIsDisplayOrder(false);
        // The fetch runs only after both resets, so the request it builds sees page 0 with display
        // order off.
        fragment.getOrderBulletinLists();
    }
}
