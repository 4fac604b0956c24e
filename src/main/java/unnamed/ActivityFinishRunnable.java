/*
 * Runnable that closes the given activity when run, unless the activity is null or already
 * finishing.
 */
package unnamed;

import android.app.Activity;

public final class ActivityFinishRunnable implements Runnable {
  private final Activity activity;

  public ActivityFinishRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }
}
