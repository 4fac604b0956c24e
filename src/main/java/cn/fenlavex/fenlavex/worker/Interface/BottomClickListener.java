package cn.fenlavex.fenlavex.worker.Interface;

import android.view.View;

/**
 * Callback for a bar of three buttons; each method gets the clicked view.
 */
public interface BottomClickListener {
    void setFirstBtnClick(View v);
    void setSecondBtnClick(View v);
    void setThirdBtnClick(View v);
}
