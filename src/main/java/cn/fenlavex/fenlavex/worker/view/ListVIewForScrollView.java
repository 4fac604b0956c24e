/*
 * A ListView that asks for all the height its rows need, so a surrounding scroll container shows
 * every row.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

//该类仅仅是重写 onMeasure 方法
public class ListVIewForScrollView extends ListView {

	public ListVIewForScrollView(Context context) {
		super(context);
	}

	public ListVIewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListVIewForScrollView(Context context, AttributeSet attrs,
			int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 以 AT_MOST 模式和一个很大的高度测量，使列表在 ScrollView 中完整展开。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size within the 30 bits that MeasureSpec leaves beside its 2
		// mode bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
