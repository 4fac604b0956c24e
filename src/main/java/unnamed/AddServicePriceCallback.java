/*
 * Loads service item prices for AddServiceActivity. On success it stores the returned items in the
 * activity and refreshes its list. On any failure, network or status, it shows a dialog that
 * offers refresh or back. Each outcome calls onFinish first, which sets the activity's requesting
 * flag to false.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.AddServiceActivity;
import cn.fenlavex.fenlavex.worker.model.response.ServicePriceResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

public class AddServicePriceCallback extends BaseJsonHandler<ServicePriceResponse> {

    final AddServiceActivity activity;

    public AddServicePriceCallback(AddServiceActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(ServicePriceResponse response) {
        onFinish();
        AddServiceActivity.setParentItems(activity, response.getServiceItemPrices());
        AddServiceActivity.refreshList(activity);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        onFinish();
        createDialog();

    }

    @Override
    public void onStatusFail(ServicePriceResponse response) {
        onFinish();
        createDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        AddServiceActivity.setRequesting(activity, false);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Refresh fetches again through
     * AddServiceActivity.fetchServicePrices, and back finishes the activity.
     */
    public void createDialog() {
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(activity);
        builder
                .setTitle(activity.getString(R.string.add_service_fail_hint))
                .setPositiveButton(activity.getString(R.string.refresh),
                        new AddServiceRetryListener(this))
                .setNegativeButton(activity.getString(R.string.back),
                        new AddServiceCancelListener(this))
                .setCancelable(false);
        builder.create().show();
    }
}
