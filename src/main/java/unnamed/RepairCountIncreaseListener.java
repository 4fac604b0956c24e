package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Steps a repair count shown in a TextView up by 0.5 when its plus button is clicked. The count is
 * capped at 99, and the new value is pushed to EditFixMoneyActivity.
 */
public class RepairCountIncreaseListener implements View.OnClickListener {

    final EditFixMoneyActivity activity;
    final TextView view;

    public RepairCountIncreaseListener(EditFixMoneyActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The label must hold float text, so "2.5" becomes 3.0. At 98.8 the step gives 99.3, which
        // is capped to 99.0 with a toast.
        float repairs = Float.parseFloat(this.view.getText().toString());
        float increase = (float) (repairs + 0.5);
        if (increase > 99.0F) {
            ToastUtil.toast(activity, R.string.max_repairs);
            increase = 99.0F;
        }
        this.view.setText(String.valueOf(increase));
        // The clicked view's tag must be a Long; it is passed as the item key to
        // updateChildNumber.
        EditFixMoneyActivity.updateChildNumber(activity, ((Long) v.getTag()).longValue(), increase);
        EditFixMoneyActivity.setChangeFlag(activity, true);
    }
}
