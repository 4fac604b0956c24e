/*
 * Negative-button action of the failure dialog built by AddServicePriceCallback: it finishes the
 * AddServiceActivity, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class AddServiceCancelListener implements DialogInterface.OnClickListener {

    final AddServicePriceCallback owner;

    AddServiceCancelListener(AddServicePriceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
        dialog.dismiss();
    }
}
