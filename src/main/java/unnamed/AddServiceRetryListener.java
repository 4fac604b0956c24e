/*
 * Positive-button action of AddServicePriceCallback's failure dialog. It asks AddServiceActivity
 * to fetch the service prices again, then dismisses the dialog, so a second failure builds a fresh
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.AddServiceActivity;

class AddServiceRetryListener implements DialogInterface.OnClickListener {

    final AddServicePriceCallback owner;

    AddServiceRetryListener(AddServicePriceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddServiceActivity.fetchServicePrices(owner.activity);
        dialog.dismiss();
    }
}
