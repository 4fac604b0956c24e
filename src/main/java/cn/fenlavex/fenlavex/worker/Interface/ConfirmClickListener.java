/*
 * Declares two callbacks, cancel and confirm, each receiving the clicked view.
 */
package cn.fenlavex.fenlavex.worker.Interface;

import android.view.View;

public interface ConfirmClickListener {

    void cancelClick(View v);
    void confirmClick(View v);
}
