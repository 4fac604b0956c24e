/*
 * Declares callbacks for clicks on three buttons, each receiving the clicked view.
 */
package cn.fenlavex.fenlavex.worker.Interface;

import android.view.View;

public interface BottomClickListener {
    void onFirstBtnClick(View v);
    void onSecondBtnClick(View v);
    void onThirdBtnClick(View v);
}
