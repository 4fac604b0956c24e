/*
 * Dialog cancel listener that calls cancel on the given JSON handler whenever the dialog it is
 * attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;

public class HandlerCancelListener implements DialogInterface.OnCancelListener {
  private final BaseJsonHandler handler;

  public HandlerCancelListener(BaseJsonHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    handler.cancel();
  }
}
