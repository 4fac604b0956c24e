/*
 * Pulling the home order list down resets the fragment's paging and fetches the orders again.
 * Unlike the bulletin listener, it leaves the display-order flag as it is.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

/**
 * Handles pull-to-refresh for the home order list. Only the pull-down refresh does anything.
 */
public class HomeOrderRefreshListener implements UpdateFreshListView.OnRefreshListener {
  private final HomeFragment fragment;

  public HomeOrderRefreshListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Left empty, so reaching the end of the list loads nothing more.
   */
  @Override
  public void onLoadMore(UpdateFreshListView listView) {
  }

  @Override
  public void onRefresh(UpdateFreshListView listView) {
    // The page index is set to 0 before the fetch, so a refresh always requests from index 0.
    HomeFragment.setPageIndex(fragment, 0);
    fragment.getOrderLists();
  }
}
