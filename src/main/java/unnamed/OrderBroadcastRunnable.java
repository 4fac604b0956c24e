package unnamed;

import android.content.Intent;

import cn.fenlavex.fenlavex.worker.service.OrderService;

/**
 * 抢单
 */
public class OrderBroadcastRunnable implements Runnable {
  private final OrderService service;

  public OrderBroadcastRunnable(OrderService service) {
    this.service = service;
  }

  /**
   * Each run sends the grab-order broadcast and then posts the service's task again
   * OrderService.DELAY_MILLIS later.
   */
  @Override
  public void run() {
    Intent intent = new Intent();
    intent.setAction(OrderService.QIANGDAN_RECEIVER);
    service.sendBroadcast(intent);
    OrderService.getHandler(service).postDelayed(OrderService.getTask(service), OrderService.DELAY_MILLIS);
  }
}
