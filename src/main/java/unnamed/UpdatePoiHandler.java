/*
 * Response handler for a POI update call that only writes debug log lines on success and on a
 * request failure. A failing status keeps the base handler's behaviour.
 */
package unnamed;

import android.util.Log;

import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;

public final class UpdatePoiHandler extends BaseJsonHandler<BaseResponse> {
  @Override
  public void onStatusOk(BaseResponse response) {
    Log.d("MLMapService", "updatePoi  StatusOk ~");
  }

  @Override
  public void onFailure(Throwable error, String content) {
    Log.d("MLMapService", "updatePoi  onFailure ~ 555" );
  }

  @Override
  public void onStatusFail(BaseResponse response) {
    super.onStatusFail(response);
  }
}
