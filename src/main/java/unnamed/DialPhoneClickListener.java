/*
 * Confirm-button action of the call dialog: it opens the dialer with the activity's current phone
 * number.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.BaseActivity;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class DialPhoneClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    public DialPhoneClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or zero-length number only shows an error toast and returns before any dismissal.
        if (BaseActivity.getCurrentPhone(activity) == null || BaseActivity.getCurrentPhone(activity
        ).length() == 0) {
            ToastUtil.toast(activity, activity.getString(R.string.call_phone_erro));
            return;
        }
        // This dismisses the alert dialog stored on the activity, not the dialog argument.
        BaseActivity.getAlertDialog(activity).dismiss();
        // ACTION_DIAL only fills the number into the dialer and does not place the call. The
        // number is sent as a tel: URI, so 12345 becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + BaseActivity.getCurrentPhone(activity)));
        activity.startActivity(intent);
    }
}
