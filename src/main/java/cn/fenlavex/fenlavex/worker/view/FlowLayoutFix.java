/*
 * Wraps children into rows between a side margin on each edge, with itemSpacing between items and
 * rows. onMeasure pads each shown child, measures it at natural size and counts rows; onLayout
 * places children using those measured sizes. The spacing and padding fields are static, so
 * setMargin changes them for every instance.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutFix extends ViewGroup {

	//子控件之间的间隔
	private static int itemSpacing = 20;
	//textView内部间隔
	private static int horizontalPadding = 10;
	private static int verticalPadding = 10;
	//布局两侧间隔
	private static int sideMargin = 15;

	public FlowLayoutFix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowLayoutFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayoutFix(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int paramLeft, int paramTop,
			int paramRight, int paramBottom) {
		final int count = getChildCount();
		int right = paramRight - paramLeft;
		int x = sideMargin;
		int y = 1;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			x += w + itemSpacing;
			if(x > right){
				x = w + sideMargin;
				y++;
			}
			int tempY = y*(h+itemSpacing);
			// The first child starts at sideMargin: with margin 15, spacing 20 and width 100 it
			// spans 15 to 115.
			if(i == 0){
				child.layout(x-w-itemSpacing, tempY-h, x-itemSpacing, tempY);
			}else{
				child.layout(x-w, tempY-h, x, tempY);
			}
		}
	}
	
	/**
	 * Takes effect at the next measure, because that is where the padding is applied to children.
	 */
	public void setMargin(int horizontal, int vertical, int spacing){
		itemSpacing = spacing;
		verticalPadding = vertical;
		horizontalPadding = horizontal;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getSize(widthMeasureSpec) - sideMargin * 2;
		int y = 2;
		int n = getChildCount();
		int xTemp = 0;
		int height = 0;
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.setPadding(horizontalPadding, verticalPadding,
					horizontalPadding, verticalPadding);
			// A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size.
			child.measure(0, 0);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			xTemp += w + itemSpacing;
			// The row's running right edge starts at sideMargin in onLayout, so it wraps here at
			// the same child as there.
			if(xTemp + sideMargin > x){
				y++;
			}else{
				w = xTemp;
			}
			// After a wrap, the running width restarts at the wrapped child's width; otherwise it
			// keeps the accumulated sum.
			xTemp = w;
			height = y * (h + itemSpacing);
		}
		// With no shown child, the height stays 0.
		setMeasuredDimension(x, height);
	}
}
