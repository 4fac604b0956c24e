package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;

/** Creator for AppBarLayout.Behavior.SavedState. */
public final class AppBarSavedStateCreator implements Parcelable.Creator<AppBarLayout.Behavior.SavedState> {
    /**
     * Rebuilds the state from a parcel written by SavedState itself. newArray must return an array
     * of exactly the given size.
     */
    @Override
    public AppBarLayout.Behavior.SavedState createFromParcel(Parcel source) {
        return new AppBarLayout.Behavior.SavedState(source);
    }

    @Override
    public AppBarLayout.Behavior.SavedState[] newArray(int size) {
        return new AppBarLayout.Behavior.SavedState[size];
    }
}
