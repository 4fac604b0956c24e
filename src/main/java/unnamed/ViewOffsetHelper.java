package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps a {@link View} shifted by fixed offsets from the position it was given
 * in its last layout pass.
 */
public class ViewOffsetHelper {

    private final View mView;

    private int mTop;
    private int mLeft;

    private int mTopAndBottomOffset;
    private int mLeftAndRightOffset;

    public ViewOffsetHelper(View view) {
        mView = view;
    }

    /**
     * Call after every layout pass of the view. Layout puts the view back at its laid-out place,
     * so this records that base and reapplies the stored offsets.
     */
    public void onViewLayout() {
        mTop = mView.getTop();
        mLeft = mView.getLeft();

        updateOffsets();
    }

    private void updateOffsets() {
        // Shifts by the gap between the wanted offset and the current one. With layout top 100,
        // offset 30 and current top 110, it moves 20, so the top ends at 130.
        ViewCompat.offsetTopAndBottom(mView, mTopAndBottomOffset - (mView.getTop() - mTop));
        ViewCompat.offsetLeftAndRight(mView, mLeftAndRightOffset - (mView.getLeft() - mLeft));

        // Redraw the parent so the moved view shows up
        ViewParent viewParent = mView.getParent();
        // The root view's parent is not a View, so no redraw is requested there.
        if (viewParent instanceof View) ((View) viewParent).invalidate();
    }

    /**
     * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        // An unchanged value returns false without moving the view or redrawing.
        if (mTopAndBottomOffset != offset) {
            mTopAndBottomOffset = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    /**
     * Set the left and right offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setLeftAndRightOffset(int offset) {
        if (mLeftAndRightOffset != offset) {
            mLeftAndRightOffset = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return mTopAndBottomOffset;
    }

    public int getLeftAndRightOffset() {
        return mLeftAndRightOffset;
    }

}
