/*
 * Both outcomes go only to DebugLog under the tag ReadMsgCallback: the server message on success,
 * the status code on failure.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.DebugLog;

/**
 * Marks a bulletin read. No dialog; the result is only logged.
 */
public class ReadMsgCallback extends BaseJsonHandler<BaseResponse> {

    public ReadMsgCallback() {
        super();
    }

    @Override
    public void onStatusOk(BaseResponse response) {
        DebugLog.logd("ReadMsgCallback", "read: " + response.getMessage());
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        // Overrides the base failure handling without calling super, so only the status code is
        // logged.
        DebugLog.logd("ReadMsgCallback", "read failed: " + response.getStatus());
    }
}
