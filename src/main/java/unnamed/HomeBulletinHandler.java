/*
 * Handles the bulletin response for HomeFragment, reaching the fragment's state through its static
 * accessors. A successful status stores the message list and, when there is one, updates the
 * notice adapter, the panel visibility, the app-wide unread count and the main activity's red dot.
 * Failures are left to BaseJsonHandler. onFinish then clears the loading flag and ends the notice
 * list's refresh state.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.response.GetOrderBulletinResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;

/**
 * Loads the bulletin messages and updates the notice list, the panel, the unread count and the
 * menu red dot.
 */
public class HomeBulletinHandler extends BaseJsonHandler<GetOrderBulletinResponse> {
  private final HomeFragment fragment;

  public HomeBulletinHandler(HomeFragment fragment) {
    super();
    this.fragment = fragment;
  }


  @Override
  public void onStatusOk(GetOrderBulletinResponse response) {
    // The assignment comes first, so a null list still overwrites the fragment's stored messages.
    HomeFragment.setMessages(fragment, response.getMessageList());
    // The list is stored first and then read back. If it is null, the adapter, panel, count and
    // red dot keep their old state.
    if (HomeFragment.getMessages(fragment) != null) {
      HomeFragment.getNoticAdapter(fragment).refreshAndNotify(HomeFragment.getMessages(fragment));
      // The panel is shown only while no order is displayed.
      if (HomeFragment.isDisplayOrder(fragment)) {
        HomeFragment.showNoticeList(fragment, false);
      } else {
        HomeFragment.showNoticeList(fragment, true);
      }
      // An empty list gives an unread count of 0 and turns the red dot off.
      BaseApplication.setUnReadMsgCount(HomeFragment.getMessages(fragment).size());
      HomeFragment.getMainActivity(fragment).setLeftMsgRedDot(HomeFragment.getMessages(fragment).size() > 0);
    }
  }

  @Override
  public void onStatusFail(GetOrderBulletinResponse response) {
    // Adds nothing beyond the base handler, so the notice list keeps what it showed.
    super.onStatusFail(response);
  }

  @Override
  public void onFailure(Throwable e, String content) {
    super.onFailure(e, content);
  }

  @Override
  public void onFinish() {
    super.onFinish();
    // The status callbacks leave the bulletin loading flag and the notice list refresh state
    // alone, so they are reset here.
    HomeFragment.setBulletinLoading(fragment, false);
    HomeFragment.getNoticeList(fragment).notifyComplete();
  }
}
