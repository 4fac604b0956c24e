/*
 * Hides the soft keyboard on any touch of the attached view on the location search screen.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.ChatSearchLocationActivity;

public class SearchLocationTouchListener implements View.OnTouchListener {

    final ChatSearchLocationActivity activity;

    public SearchLocationTouchListener(ChatSearchLocationActivity searchLocationActivity) {
        this.activity = searchLocationActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSoftInput(v.getWindowToken());
        // Returning false lets the view go on handling the touch as usual.
        return false;
    }
}
