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
 * 拉够头部高度松手即刷新（调用 onRefresh），刷新完由 stopRefresh 收起。
 * 打开 setPullLoadEnable 后，子控件在底部时上拉够头部高度松手调用 onLoadMore。
 */
public class XRefreshView extends LinearLayout {

	private static final String PULL_TIP = "下拉可以刷新...";
	private static final String RELEASE_TIP = "释放即可刷新...";
	private static final String REFRESHING_TIP = "刷新中...";

	private TextView headerView;
	private int headerHeight;
	private XRefreshViewListener refreshViewListener;
	private boolean pullLoadEnable = false;
	private boolean refreshing;
	private int touchSlop;
	private float downY;
	/** 正在下拉（1）或上拉（-1），0 为未拖动 */
	private int pullDirection;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		refreshViewListener = listener;
	}

	/**
	 * 露出头部并调用 onRefresh；正在刷新时不重复。
	 */
	public void startRefresh() {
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
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean canPullDown() {
		View content = getContentView();
		return !refreshing && (content == null || !content.canScrollVertically(-1));
	}

	private boolean canPullUp() {
		View content = getContentView();
		return !refreshing && pullLoadEnable && content != null && !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && canPullDown()) {
				pullDirection = 1;
				return true;
			}
			if (dy < -touchSlop && canPullUp()) {
				pullDirection = -1;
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
			pullDirection = 0;
			return canPullDown() || canPullUp();
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0) {
				if (pulled * 2 > touchSlop && canPullDown()) {
					pullDirection = 1;
				} else if (pulled * 2 < -touchSlop && canPullUp()) {
					pullDirection = -1;
				}
			}
			if (pullDirection == 1) {
				pulled = Math.max(0, pulled);
				setHeaderMargin((int) pulled - headerHeight);
				headerView.setText(pulled >= headerHeight ? RELEASE_TIP : PULL_TIP);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int direction = pullDirection;
			pullDirection = 0;
			if (direction == 0) {
				return true;
			}
			if (refreshViewListener != null) {
				refreshViewListener.onRelease(pulled);
			}
			if (direction == 1) {
				if (pulled >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					stopRefresh();
				}
			} else if (-pulled >= headerHeight && event.getAction() == MotionEvent.ACTION_UP
					&& refreshViewListener != null) {
				refreshViewListener.onLoadMore();
			}
			return true;
		default:
			return true;
		}
	}

	public interface XRefreshViewListener {
		/** 下拉松手后开始刷新 */
		void onRefresh();

		/** 上拉松手后加载更多 */
		void onLoadMore();

		/** 松手时调用，参数为拖动距离（下拉为正） */
		void onRelease(float direction);
	}
}
