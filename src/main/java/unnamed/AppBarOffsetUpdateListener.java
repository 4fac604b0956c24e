package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarOffsetUpdateListener implements ax.c {

    final AppBarLayout.Behavior behavior;
    final CoordinatorLayout coordinatorLayout;
    final AppBarLayout appBarLayout;

    public AppBarOffsetUpdateListener(AppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
    }

    /**
     * Passes each animated int value to the behavior, together with the coordinator layout and the
     * app bar, on every animator update.
     */
    @Override
    public void onAnimationUpdate(ax animator) {
        this.behavior.a(this.coordinatorLayout, this.appBarLayout, animator.getAnimatedIntValue());
    }
}
