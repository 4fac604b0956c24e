/*
 * Lays out children in a single row inside the padding, and cuts the row at the first child whose
 * right edge would pass the right padding, so that child and every later one get no position.
 * onMeasure measures each shown child, finds that same cut-off and stores the row height in
 * contentHeight. onLayout then places the children using the sizes measured there. The two
 * spacings are read once from XML in the constructor.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

//需要自定义布局的时候，可以继承ViewGroup。这里的ViewGroup里面要容纳若干个TextView，并在一行内进行排版，放不下的子控件不再显示。
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Row height from the latest measure pass, verticalSpacing included; 0 before any measure or
     * when no child is shown.
     */
    int contentHeight = 0;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 and 1 are the first two attributes of the FlowLayout styleable, read as pixel
        // sizes with 0 as default; recycle in finally runs even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            this.horizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
            this.verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ViewGroup.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only width and height are copied, so margins or other fields of a subclass are dropped.
        return new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // Right limit in the view's own coordinates: a view 300 wide with 10px right padding gives
        // 290.
        int width = right - left - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children take no space and do not advance x.
            if (child.getVisibility() == View.GONE)
                continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 超出一行的子控件不再排版
            if (x + childWidth > width)
                return;

            // With left padding 10, spacing 20 and 120px children, the first spans 10 to 130 and
            // the second 150 to 270; a third would end at 410, past 290, so the loop returns.
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + this.horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bounded width is expected, but assert only runs when assertions are
        // enabled.
        assert (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Under AT_MOST, children are capped at the height left inside the
        // padding. Otherwise they are measured UNSPECIFIED.
        int childHeightSpec = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int lineHeight = 0;

        for (int i = 0; i < count; i++) {
            // Every child must be a TextView, or this cast fails.
            TextView child = (TextView) getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), childHeightSpec);
            int childWidth = child.getMeasuredWidth();

            // Measuring ends at the same first non-fitting child as onLayout (right edge inside the
            // right padding), so both passes agree on which children are shown.
            if (childWidth + x <= width + getPaddingLeft()) {
                // The row height includes verticalSpacing. For example, a 40px child with 8px
                // spacing gives 48. Only shown children count.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + this.verticalSpacing);
                x += childWidth + this.horizontalSpacing;
            }else {
                break;
            }
        }
        contentHeight = lineHeight;

        // Width is always the spec size. Under UNSPECIFIED, height is top padding plus row height.
        // Under AT_MOST it is that sum when it is below the inner height, otherwise the inner
        // height. Under EXACTLY it is the inner height. Example: with 4px top and bottom padding
        // and a 48px row, AT_MOST 100 gives 52 and EXACTLY 100 gives 92.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? y + lineHeight : (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) && (y + lineHeight < height) ? y + lineHeight : height);
    }
}
