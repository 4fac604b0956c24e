/*
 * Handler for the home screen's user info request. It stores the returned user info in the
 * fragment, then shows that info's stats and user details.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.response.UserInfoResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;

public class UserInfoHandler extends BaseJsonHandler<UserInfoResponse> {
  private final HomeFragment fragment;

  public UserInfoHandler(HomeFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onStatusOk(UserInfoResponse response) {
    // Only status 200 is acted on, even inside onStatusOk.
    if (response.getStatus() == 200) {
      HomeFragment.setUserInfo(fragment, response.getUserInfo());
      // The display update is skipped when the fragment's cached user info is null.
      if (HomeFragment.getCachedUserInfo(fragment) != null) {
        HomeFragment.applyStatAndUser(
                fragment,
                HomeFragment.getCachedUserInfo(fragment).getStat(),
                HomeFragment.getCachedUserInfo(fragment).getUserinfo()
        );
      }
    }
  }

  /**
   * These empty overrides do not call super, so failing statuses and request failures change
   * nothing on screen.
   */
  @Override
  public void onStatusFail(UserInfoResponse response) {
  }

  @Override
  public void onFailure(Throwable e, String content) {
  }

}
