/*
 * Wraps one content child below a hidden header and turns a downward pull at the top of that child
 * into a refresh. onInterceptTouchEvent takes the gesture once the finger moves down past touch
 * slop, the content cannot scroll further up and no refresh is running. onTouchEvent then slides
 * the header in by half the finger distance and, on release, starts or cancels the refresh. The
 * header's top margin sets its position: -headerHeight is hidden and 0 is fully shown. The caller
 * must call stopRefresh after onRefresh finishes loading.
 */
package cn.fenlavex.fenlavex.worker.view.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：包住布局里的子控件（如 ScrollView）。子控件在顶部时下拉露出头部，
 * 拉够头部高度松手即刷新（调用 onRefresh），刷新完由 stopRefresh 收起。没有上拉加载。
 */
public class XRefreshView extends LinearLayout {

	private static final String PULL_TIP = "下拉可以刷新...";
	private static final String RELEASE_TIP = "释放即可刷新...";
	private static final String REFRESHING_TIP = "刷新中...";

	private TextView headerView;
	private int headerHeight;
	private XRefreshViewListener refreshViewListener;
	private boolean refreshing;
	private int touchSlop;
	private float downY;
	/** 正在下拉 */
	private boolean pulling;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50 dp in pixels; the halved pull distance is compared with it to decide whether
		// releasing refreshes.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(0xFF999999);
		headerView.setText(PULL_TIP);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// 头部平时藏在上方
		params.topMargin = -headerHeight;
		// 布局里的子控件随后加在头部下面
		addView(headerView, 0, params);
	}

	/** 唯一的调用处关掉上拉加载，本控件没有上拉 */
	public void setPullLoadEnable(boolean enable) {
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		refreshViewListener = listener;
	}

	/**
	 * 露出头部并调用 onRefresh；正在刷新时不重复。
	 */
	public void startRefresh() {
		// A second start during a refresh neither resets the header nor calls onRefresh again.
		if (refreshing) {
			return;
		}
		refreshing = true;
		setHeaderMargin(0);
		headerView.setText(REFRESHING_TIP);
		if (refreshViewListener != null) {
			refreshViewListener.onRefresh();
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		// Works whether or not a refresh is running; it only resets the flag and the header.
		refreshing = false;
		setHeaderMargin(-headerHeight);
		headerView.setText(PULL_TIP);
	}

	private void setHeaderMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	private View getContentView() {
		// The header is inserted at index 0 in the constructor, so the content is the next child.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean canPullDown() {
		View content = getContentView();
		// canScrollVertically(-1) is false once the content is at its top, so a pull is allowed
		// only there and never during a refresh. With no content child, a pull is always allowed.
		return !refreshing && (content == null || !content.canScrollVertically(-1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded even when the child goes on to handle the gesture, so distances are
			// measured from the real press point.
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && canPullDown()) {
				pulling = true;
				// Returning true takes the rest of the gesture from the child; the following moves
				// go to onTouchEvent.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 拖动距离减半，像是有阻力
		float pulled = (event.getY() - downY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 子控件不接的按下也从这里开始
			downY = event.getY();
			pulling = false;
			// The press is claimed only when a pull is possible; otherwise the event passes on.
			return canPullDown();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && pulled * 2 > touchSlop && canPullDown()) {
				pulling = true;
			}
			if (pulling) {
				// Dragging back above the start point keeps the header fully hidden instead of
				// pushing the margin lower.
				pulled = Math.max(0, pulled);
				setHeaderMargin((int) pulled - headerHeight);
				headerView.setText(pulled >= headerHeight ? RELEASE_TIP : PULL_TIP);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return true;
			}
			pulling = false;
			if (refreshViewListener != null) {
				// Gets the halved distance, not the raw finger travel, and is called even when the
				// pull was too short.
				refreshViewListener.onRelease(pulled);
			}
			// A CANCEL always collapses the header, even after a long enough pull.
			if (pulled >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
				startRefresh();
			} else {
				stopRefresh();
			}
			return true;
		default:
			return true;
		}
	}

	public interface XRefreshViewListener {
		/** 下拉松手后开始刷新 */
		void onRefresh();

		/** 上拉加载更多（本控件没有上拉，不调用） */
		void onLoadMore();

		/** 松手时调用，参数为拖动距离（下拉为正） */
		void onRelease(float pulled);
	}
}
