package unnamed;

import android.os.Build;
import android.view.View;

/**
 * Chooses the outline behaviour once, by platform level, when the class loads. Every call then
 * reuses that choice.
 */
public class ViewOutlineHelper {

    static final AnimatorCompat.AnimatorFactory ANIMATOR_FACTORY = new ViewAnimatorFactory();

    private static OutlineStrategy outlineStrategy;
    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineStrategy = new Api21OutlineStrategy();
        } else {
            outlineStrategy = new LegacyOutlineStrategy();
        }
    }

    /**
     * Only static use is intended.
     */
    ViewOutlineHelper() {}

    public static void applyOutlineBounds(View view) {
        outlineStrategy.setBoundsViewOutlineProvider(view);
    }

    public static AnimatorCompat createAnimator() {
        return ANIMATOR_FACTORY.createAnimator();
    }

    interface OutlineStrategy {
        void setBoundsViewOutlineProvider(View view);
    }

    static class Api21OutlineStrategy implements OutlineStrategy {
        private Api21OutlineStrategy() {}

        @Override
        public void setBoundsViewOutlineProvider(View view) {
            OutlineBoundsHelper.setBoundsViewOutlineProvider(view);
        }
    }

    /**
     * Does nothing, because view outlines exist only from Lollipop onward.
     */
    static class LegacyOutlineStrategy implements OutlineStrategy {
        private LegacyOutlineStrategy() {}

        @Override
        public void setBoundsViewOutlineProvider(View view) { }
    }
}
