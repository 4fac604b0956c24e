/*
 * Volley request filter that matches every request, so a queue's cancelAll given this filter
 * cancels every request in that queue.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.network.NetWorkService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class AllRequestFilter implements RequestQueue.RequestFilter {
  private final NetWorkService service;

  public AllRequestFilter(NetWorkService service) {
    this.service = service;
  }

  @Override
  public boolean apply(final Request<?> request) {
    return true;
  }
}
