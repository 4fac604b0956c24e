/*
 * Click handler for a back control on any BaseActivity: it logs the tap under the BaseActivity tag
 * and finishes the activity.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;

public class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    public BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("BaseActivity", "iv_back");
        activity.finish();
    }
}
