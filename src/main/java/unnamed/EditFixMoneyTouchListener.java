/*
 * Hides the soft keyboard whenever the attached view is touched, using that view's window token.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.EditFixMoneyActivity;

/**
 * Description：维修费用编辑touch事件
 */
public class EditFixMoneyTouchListener implements View.OnTouchListener {

    final EditFixMoneyActivity activity;

    public EditFixMoneyTouchListener(EditFixMoneyActivity editFixMoneyActivity) {
        this.activity = editFixMoneyActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSoftInput(v.getWindowToken());
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
