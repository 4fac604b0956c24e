/*
 * Loads the bank card for ApplyWithDrawActivity and shows it on success. On a network or status
 * failure it shows a dialog whose refresh button loads the card again.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.ApplyWithDrawActivity;
import cn.fenlavex.fenlavex.worker.model.response.BankCardResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

public class BankCardCallback extends BaseJsonHandler<BankCardResponse> {

    final ApplyWithDrawActivity activity;

    /**
     * Uses BaseJsonHandler's no-argument constructor, so no dialog activity or cancelable flag is
     * passed.
     */
    public BankCardCallback(ApplyWithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusOk(BankCardResponse response) {
        onFinish();
        ApplyWithDrawActivity.showBankCard(activity, response.getBankCard());
    }

    @Override
    public void onFailure(Throwable error, String content) {
        onFinish();
        createDialog();

    }

    @Override
    public void onStatusFail(BankCardResponse response) {
        onFinish();
        createDialog();
    }

    public void createDialog() {
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.get_bankcard_fail_hint))
                .setPositiveButton(activity.getString(R.string.refresh),
                        new BankCardRetryListener(this));
        builder.create().show();
    }

    /**
     * Runs first in each outcome, so the activity's card-loaded flag is set to false whether or
     * not the card arrived.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        ApplyWithDrawActivity.setCardLoaded(activity, false);
    }
}
