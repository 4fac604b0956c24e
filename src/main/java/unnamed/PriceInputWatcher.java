/*
 * Watches the money input of ApplyWithDrawActivity and completes a lone decimal point.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.activity.ApplyWithDrawActivity;

public class PriceInputWatcher implements TextWatcher {

    final ApplyWithDrawActivity activity;

    public PriceInputWatcher(ApplyWithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a text of exactly "." is rewritten to "0.", with the cursor at index 2 after the
        // dot. setText fires this watcher again, but "0." does not match, so there is no loop. Any
        // other text is left unchanged.
        String text = s.toString();
        // 只输入“.”时补全为“0.”
        if (text.equals(".")) {
            if (text.length() == 1) {
                ApplyWithDrawActivity.getMoneyInput(activity).setText("0.");
                ApplyWithDrawActivity.getMoneyInput(activity).setSelection(2);
                return;
            }
        }

    }
}
