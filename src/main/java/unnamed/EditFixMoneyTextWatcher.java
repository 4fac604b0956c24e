/*
 * Keeps the repair-fee field and the total in step with typing. After each edit it sets the
 * activity's change flag and stores the fee text: "0" when the field is empty, capped at
 * SysConstants.MAX_EDIT_FIX_MONEY otherwise. It then refreshes the total from the activity when
 * service items exist, or shows a zero total when they don't. Only afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.SysConstants;
import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

/**
 * Description：维修费用编辑changed事件
 */
public class EditFixMoneyTextWatcher implements TextWatcher {

    final EditFixMoneyActivity activity;

    public EditFixMoneyTextWatcher(EditFixMoneyActivity editFixMoneyActivity) {
        this.activity = editFixMoneyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        EditFixMoneyActivity.setChangeFlag(activity, true);
        String money = EditFixMoneyActivity.getMoneyEdit(activity).getText().toString();
        if (TextUtils.isEmpty(money)) {
            EditFixMoneyActivity.setMoney(activity, "0");
        } else if (Integer.parseInt(money) > SysConstants.MAX_EDIT_FIX_MONEY) {
            EditFixMoneyActivity.setMoney(activity, "" + SysConstants.MAX_EDIT_FIX_MONEY);
            // setText fires this watcher again. The new text equals the maximum, so that second
            // pass takes the else branch and stops.
            EditFixMoneyActivity.getMoneyEdit(activity).setText(EditFixMoneyActivity.getMoney(activity));
            EditFixMoneyActivity.getMoneyEdit(activity).setSelection(EditFixMoneyActivity.getMoney(activity).length());
            ToastUtil.toast(activity, activity.getString(R.string.max_edit_fix_money_hint, SysConstants.MAX_EDIT_FIX_MONEY));
        } else {
            EditFixMoneyActivity.setMoney(activity, EditFixMoneyActivity.getMoneyEdit(activity).getText().toString());
        }
        // A null or empty service-item list shows a total of 0 formatted by NumberUtil, whatever
        // fee was just stored.
        if (EditFixMoneyActivity.getServiceItems(activity) != null && EditFixMoneyActivity.getServiceItems(activity).size() > 0) {
            EditFixMoneyActivity.refreshTotalFromActivity(activity);
        } else {
            EditFixMoneyActivity.getMoneyText(activity).setText(activity.getString(R.string.edit_fix_total, NumberUtil.doubleToString(0.0, null)));
        }
    }
}
