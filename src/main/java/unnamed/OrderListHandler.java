/*
 * Response handler for the home screen's order list. When the status is OK, it passes the returned
 * orders to BaseApplication.initOrderProgress and then to the fragment. In onFinish it clears the
 * fragment's loading flag and tells the order list view that loading is complete.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.model.response.MyOrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;

import java.util.List;

public class OrderListHandler extends BaseJsonHandler<MyOrderResponse> {
  private final HomeFragment fragment;

  public OrderListHandler(HomeFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onStatusOk(MyOrderResponse response) {
    List<OrderDetail> orderList = response.getOrderList();
    // A null list leaves the shown orders unchanged, but onFinish still resets the loading state.
    if (orderList != null) {
      BaseApplication.initOrderProgress(orderList);
      HomeFragment.applyOrderList(fragment, orderList);
    }
  }

  @Override
  public void onStatusFail(MyOrderResponse response) {
    super.onStatusFail(response);
  }

  @Override
  public void onFailure(Throwable e, String content) {
    super.onFailure(e, content);
  }

  @Override
  public void onFinish() {
    super.onFinish();
    HomeFragment.setOrderListLoading(fragment, false);
    HomeFragment.getOrderFormList(fragment).notifyComplete();
  }
}
