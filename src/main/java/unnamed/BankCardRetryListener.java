/*
 * Refresh-button action of BankCardCallback's failure dialog: it asks ApplyWithDrawActivity to
 * load the bank card again, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.ApplyWithDrawActivity;

class BankCardRetryListener implements DialogInterface.OnClickListener {

    final BankCardCallback owner;

    BankCardRetryListener(BankCardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApplyWithDrawActivity.loadBankCard(owner.activity);
        dialog.dismiss();
    }
}
