package unnamed;

import android.os.Build;

final class ViewAnimatorFactory implements AnimatorCompat.AnimatorFactory {

    @Override
    public AnimatorCompat createAnimator() {
        // Level 12 and above get the API 12 implementation; older levels get the base one.
        return new AnimatorCompat(Build.VERSION.SDK_INT >= 12 ? new AnimatorImplApi12() : new AnimatorImplBase());
    }

}
