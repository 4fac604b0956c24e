/*
 * A ListView with a pull-down header that starts a refresh and a footer that loads more rows.
 * initHeader measures the header and hides it above the list with a negative top padding.
 * onTouchEvent turns a third of the finger's downward travel into header padding while moving
 * refreshState between DONE, PULL and RELEASE, and lifting in RELEASE switches to REFRESHING and
 * calls onRefresh. onScrollStateChanged calls onLoadMore when scrolling stops at the last row with
 * the idle footer showing. The caller ends each round with notifyRefreshComplete,
 * notifyLoadMoreComplete or notifyComplete.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.FooterClickListener;

/**
 * 刷新的ListView
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class UpdateFreshListView extends ListView implements AbsListView.OnScrollListener {
	public static final String TAG = "UpdateFreshListView";
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	// Shares the value 3 with STATE_DONE, so an idle view takes the DONE branches and its header
	// stays folded away.
	private static final int STATE_IDLE = 3;
	private static final int STATE_HOLD = 4;
	// Set on entering RELEASE so that dropping back to PULL plays reverseAnimation once; cleared
	// after it plays and at the end of each gesture.
	private boolean flipped;

	private View footerNoLoadingView;
	private View footerLoadingView;
	// Natural height of the header. A top padding of minus this value hides it, and a pull must
	// travel three times this far to reach RELEASE.
	private int headerHeight;
	protected LayoutInflater mInflater;
	protected LinearLayout mHeadView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseAnimation;
	private boolean refreshable;
	// Whether startY holds this gesture's start point; it is recorded only while the first visible
	// item is position 0.
	private boolean touchRecorded;
	private int startY;
	// One of the STATE_ constants; it drives updateHeaderState and decides what each touch event
	// does.
	private int refreshState;
	private BaseAdapter adapter;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private OnRefreshListener refreshListener;
	// When non-null, notifyRefreshComplete shows this text as it is, without lastUpdatedPrefix,
	// instead of the current time.
	private String updateTime = null;
	private View footerView;
	// Kept by onScroll; position 0 is the header, so a pull only starts while the list is at its
	// top.
	private int firstVisibleItem;
	private int totalItemCount;
	private String releaseTip = "释放即可刷新...";
	private String lastUpdatedPrefix = "最近更新:";
	private String pullTip = "下拉可以刷新...";
	private String refreshingTip = "刷新中...";
	// Static, so a value set before construction applies to every later instance. The header
	// layout needs a LinearLayout root and the ids looked up in initHeader; the footer layout
	// needs the two footer ids.
	public static int headerLayoutResourceId = 0;
	public static int footerLayoutResourceId = 0;

	// 供底部点击监听访问
	public static OnRefreshListener getRefreshListener(UpdateFreshListView view) {
		// Null until setOnRefreshListener has been called.
		return view.refreshListener;
	}

	// 供底部点击监听访问
	public static void showLoading(UpdateFreshListView view, boolean isShow) {
		view.setShowLoading(isShow);
	}

	public UpdateFreshListView(Context context) {
		super(context);
		initHeader(context);
		initFooter();
	}

	public UpdateFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
		initFooter();
	}

	/**
	 * 根据当前状态显示不同的view
	 */
	private void updateHeaderState() {
		// Only these four cases change the header; STATE_HOLD leaves it as it is.
		switch (this.refreshState) {

		/**
		 * 释放刷新，显示此状态。 flipAnimation 用来控制箭头动画 改变文字为释放..
		 */
		case STATE_RELEASE:
			this.arrowImageView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipsTextView.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			// clearAnimation first stops any reverse turn still running; fill-after then keeps the
			// arrow turned.
			this.arrowImageView.startAnimation(this.flipAnimation);
			this.tipsTextView.setText(this.releaseTip);
			break;

		/**
		 * 下拉刷新，显示此状态 reverseAnimation 用来控制箭头动画 改变文字为 下拉刷新
		 */
		case STATE_PULL:
			this.progressBar.setVisibility(View.GONE);
			this.tipsTextView.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setVisibility(View.VISIBLE);
			// The arrow turns back only after a RELEASE; a first entry from DONE just shows the
			// tip.
			if (this.flipped) {
				this.flipped = false;
				this.arrowImageView.clearAnimation();
				this.arrowImageView.startAnimation(this.reverseAnimation);
				this.tipsTextView.setText(this.pullTip);
			} else {

				this.tipsTextView.setText(this.pullTip);
			}

			break;

		/**
		 * 正在刷新，显示此状态
		 */
		case STATE_REFRESHING:
			// 保证处于刷新状态，确保完全显示
			this.mHeadView.setPadding(0, 0, 0, 0);
			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setVisibility(View.INVISIBLE);
			this.tipsTextView.setText(this.refreshingTip);
			break;

		case STATE_DONE:
			// A negative top padding equal to headerHeight pushes the header fully above the list.
			this.mHeadView.setPadding(0, -1 * this.headerHeight, 0, 0);
			this.progressBar.setVisibility(View.GONE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setImageResource(R.drawable.ico_refurbish_up);
			this.tipsTextView.setText(this.pullTip);
			break;
		}
	}

	public int getScrollState() {
		return scrollState;
	}

	/**
	 * 初始化加载数据的foot
	 */
	protected void initFooter() {
		LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
		if (footerLayoutResourceId != 0) {
			this.footerView = layoutInflater.inflate(footerLayoutResourceId,
					null);
		} else {
			this.footerView = layoutInflater
					.inflate(R.layout.list_footer, null);
		}
		this.footerLoadingView = footerView
				.findViewById(R.id.list_footer_loading);
		this.footerNoLoadingView = footerView
				.findViewById(R.id.list_footer_noloading);
		// Clicks on the idle footer view go to a FooterClickListener built around this list.
		this.footerNoLoadingView.setOnClickListener(new FooterClickListener(this));
		measureView(footerView);
		addFooterView(this.footerView);
	}

	protected void initHeader(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (headerLayoutResourceId != 0) {
			this.mHeadView = (LinearLayout) mInflater.inflate(
					headerLayoutResourceId, null);
		} else {
			this.mHeadView = (LinearLayout) mInflater.inflate(
					R.layout.list_header, null);
		}
		this.arrowImageView = (ImageView) mHeadView
				.findViewById(R.id.head_arrowImageView);
		this.arrowImageView.setMinimumWidth(70);
		this.arrowImageView.setMinimumHeight(50);
		this.progressBar = (ProgressBar) mHeadView
				.findViewById(R.id.head_progressBar);
		this.tipsTextView = (TextView) mHeadView
				.findViewById(R.id.head_tipsTextView);
		this.lastUpdatedTextView = (TextView) mHeadView
				.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring before the header is attached gives headerHeight, e.g. 60 px, so a top padding
		// of -60 hides it until a pull reduces that padding.
		measureView(this.mHeadView);
		this.headerHeight = this.mHeadView.getMeasuredHeight();
		this.mHeadView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.mHeadView.invalidate();
		// Added as not selectable, so tapping the header fires no item click.
		addHeaderView(this.mHeadView, null, false);
		// The list registers itself for its own scroll callbacks, which feed firstVisibleItem and
		// the load-more check.
		super.setOnScrollListener(this);
		// RELATIVE_TO_SELF makes the arrow turn about its own center.
		// Fill-after keeps the arrow turned once the animation ends.
		this.flipAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.flipAnimation.setInterpolator(new LinearInterpolator());
		this.flipAnimation.setDuration(250L);
		this.flipAnimation.setFillAfter(true);
		this.reverseAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.reverseAnimation.setInterpolator(new LinearInterpolator());
		this.reverseAnimation.setDuration(200L);
		this.reverseAnimation.setFillAfter(true);
		// Starts idle with pulling disabled; setOnRefreshListener turns pulling on.
		this.refreshState = STATE_IDLE;
		this.refreshable = false;
	}

	public boolean isOnLoadMore() {
		// True while the footer shows its loading view, i.e. between onLoadMore and
		// notifyLoadMoreComplete; touches do not drive the header then.
		return footerView != null && footerNoLoadingView != null
				&& footerView.getVisibility() == View.VISIBLE
				&& footerLoadingView.getVisibility() == View.VISIBLE;
	}

	public boolean isOnPull() {
		// True for PULL, RELEASE and REFRESHING.
		return (refreshState != STATE_IDLE) && (refreshState != STATE_HOLD);
	}

	public boolean isOnRefresh() {
		return refreshState == STATE_REFRESHING;
	}

	public boolean isRefreshable() {
		return refreshable;
	}

	// Measures a view that is not attached yet. Missing layout params default to match-parent
	// width and wrap-content height. Height is measured exactly only when a fixed positive height
	// is set; otherwise it is unspecified, so the view reports its natural height.
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				layoutParams.width);
		int height = layoutParams.height;
		int childHeightSpec;
		if (height > 0)
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(height,
					View.MeasureSpec.EXACTLY);
		else
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 完成刷新和加载
	 */
	public void notifyComplete() {
		notifyLoadMoreComplete();
		notifyRefreshComplete();
	}

	/**
	 * 加载完成，框架在调用onLoadMore后调用这个方法
	 */
	public void notifyLoadMoreComplete() {
		setShowLoading(false);
	}

	/**
	 * 刷新完成，框架在调用onRefresh后调用这个方法
	 */
	public void notifyRefreshComplete() {
		// IDLE equals DONE, so updateHeaderState below folds the header away and resets the arrow.
		this.refreshState = STATE_IDLE;
		// Without setUpdateTime, the label shows lastUpdatedPrefix followed by the current time in
		// the pattern below.
		if (updateTime == null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy年MM月dd日 HH:mm", Locale.CHINESE);
			String updateAt = simpleDateFormat.format(new Date());
			lastUpdatedTextView.setText(this.lastUpdatedPrefix + updateAt);
		} else {
			lastUpdatedTextView.setText(updateTime);
		}
		updateHeaderState();
	}

	/**
	 * 调用刷新方法，通知UI和外部方法
	 */
	private void invokeRefresh() {
		// Hides the load-more footer for the refresh; it stays hidden until
		// setIsShowLoadMoreFooter(true). Exceptions from the listener are printed and swallowed.
		// With no listener nothing is called. Either way the header stays in REFRESHING until
		// notifyRefreshComplete.
		try {
			if(this.refreshListener != null){
				setIsShowLoadMoreFooter(false);
				this.refreshListener.onRefresh(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Only records positions; the pull logic reads firstVisibleItem on every touch.
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * 上拉滑到最底部，触发加载更多
	 */
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		this.scrollState = scrollState;
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Load more fires only when scrolling stops with the last position visible, the list
			// holds fewer than 100 items counting header and footer, and the idle footer is
			// showing. Switching the footer to its loading view then blocks a second call until
			// notifyLoadMoreComplete.
			if ((absListView.getLastVisiblePosition() == absListView.getCount() - 1)
					& (absListView.getCount() < 100)
					&& footerView != null
					&& footerNoLoadingView != null
					&& footerView.getVisibility() == View.VISIBLE
					&& footerNoLoadingView.getVisibility() == View.VISIBLE) {
				if (this.refreshListener != null) {
					setShowLoading(true);
					this.refreshListener.onLoadMore(this);
				}
			}
			// Runs on every stop of scrolling, whether or not more was loaded.
			if(this.adapter != null){
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	// The header logic runs only when the list is refreshable and no load-more is pending. Every
	// event still reaches ListView at the end, so normal scrolling keeps working.
	public boolean onTouchEvent(MotionEvent event) {

		if (refreshable) {

			if (!isOnLoadMore()) {
				switch (event.getAction()) {
				// 松开刷新动作
				case MotionEvent.ACTION_UP:

					if ((refreshState == STATE_REFRESHING)
							|| (refreshState == STATE_HOLD)) {
						// 正在刷新和不能刷新状态，不进行操作
					} else {

						if (refreshState == STATE_DONE) {

						}

						// Lifting in PULL folds the header away without a refresh; lifting in
						// RELEASE starts the refresh.
						if (refreshState == STATE_PULL) {
							refreshState = STATE_DONE;
							updateHeaderState();
							Log.v(TAG, "由下拉刷新状态，到done状态");
						}

						if (refreshState == STATE_RELEASE) {
							refreshState = STATE_REFRESHING;
							updateHeaderState();
							invokeRefresh();
							Log.v(TAG, "由松开刷新状态，到done状态");
						}

					}

					touchRecorded = false;
					flipped = false;

					break;

				// A parent took the gesture over: the pulled header folds away without a refresh, and
				// the next gesture records a fresh start point.
				case MotionEvent.ACTION_CANCEL:
					if (refreshState == STATE_PULL || refreshState == STATE_RELEASE) {
						refreshState = STATE_DONE;
						updateHeaderState();
					}
					touchRecorded = false;
					flipped = false;
					break;

				case MotionEvent.ACTION_DOWN:
					// 在down时候记录当前位置

					if (firstVisibleItem == 0 && !touchRecorded) {
						touchRecorded = true;
						startY = (int) event.getY();
						Log.v(TAG, "在down时候记录当前位置‘");
					}

					break;

				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY();

					// A gesture that began lower down records its start on the first move after
					// the list reaches the top, so the pull is measured from there.
					if (!touchRecorded && firstVisibleItem == 0) {
						Log.v(TAG, "在move时候记录下位置");
						touchRecorded = true;
						startY = tempY;
					}

					// Within one event the checks run in the order RELEASE, PULL, DONE, then
					// padding, so a state reached late in the chain is acted on only by the next
					// move. From DONE, a long drag first becomes PULL and reaches RELEASE only on
					// a later event.
					if (refreshState != STATE_REFRESHING && touchRecorded
							&& refreshState != STATE_HOLD) {

						if (refreshState == STATE_RELEASE) {

							// Keeps the list pinned to its top while the header is pulled.
							setSelection(0);

							// 往上推了推
							if (((tempY - startY) / 3 < headerHeight)
									&& (tempY - startY) > 0) {
								refreshState = STATE_PULL;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
							}
							// 上推到顶了
							else if (tempY - startY <= 0) {
								refreshState = STATE_DONE;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到done状态");
							}

						}

						// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESh状态
						if (refreshState == STATE_PULL) {
							setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - startY) / 3 >= headerHeight) {
								refreshState = STATE_RELEASE;
								flipped = true;
								updateHeaderState();
								Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
							}
							// 上推到顶了
							else if (tempY - startY <= 0) {
								refreshState = STATE_DONE;
								updateHeaderState();
								Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
							}
						}

						// done状态下
						if (refreshState == STATE_DONE) {
							if (tempY - startY > 0) {
								refreshState = STATE_PULL;
								updateHeaderState();
							}
						}

						// 更新headView的size
						if (refreshState == STATE_PULL) {
							// Padding follows a third of the travel: headerHeight 60 and a 90 px
							// drag give -60 + 30 = -30, showing half the header.
							mHeadView.setPadding(0, -1 * this.headerHeight
									+ (tempY - startY) / 3, 0, 0);

						}

						// 更新headView的paddingTop
						if (refreshState == STATE_RELEASE) {
							// Same formula past the threshold, where the padding turns positive: a
							// 240 px drag gives 80 - 60 = 20, leaving a gap above the header.
							mHeadView.setPadding(0, (tempY - startY) / 3
									- this.headerHeight, 0, 0);
						}

					}

					break;
				}
			}

		}

		return super.onTouchEvent(event);
	}

	// Starts a refresh from code: the header is shown fully, the footer hidden and the list
	// scrolled to the top before onRefresh. Calls made while REFRESHING are ignored.
	public void requestFresh() {
		if(refreshState != STATE_REFRESHING){
			refreshState = STATE_REFRESHING;
			updateHeaderState();
			setIsShowLoadMoreFooter(false);
			setSelection(0);
			invokeRefresh();
		}
	}

	// Folds the header away without touching the timestamp, unlike notifyRefreshComplete.
	public void revertState(){
		refreshState = STATE_IDLE;
		updateHeaderState();
	}
	
	// This is an overload, not an override of ListView.setAdapter(ListAdapter). Only calls whose
	// argument is typed as BaseAdapter stamp the time and keep the adapter for
	// notifyDataSetChanged.
	public void setAdapter(BaseAdapter adapter) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm", Locale.CHINA);
		String nowDate = simpleDateFormat.format(new Date());
		this.lastUpdatedTextView.setText(this.lastUpdatedPrefix + nowDate);
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * 设置是否显示加载更多的底部
	 * 
	 * @param isShow
	 *            是否显示
	 */
	public void setIsShowLoadMoreFooter(boolean isShow) {
		// Showing resets only the footer and its idle view; the loading view keeps whatever
		// visibility setShowLoading last gave it.
		if (isShow) {
				this.footerView.setVisibility(View.VISIBLE);
				this.footerNoLoadingView.setVisibility(View.VISIBLE);
		} else {
			this.footerView.setVisibility(View.GONE);
			this.footerLoadingView.setVisibility(View.GONE);
			this.footerNoLoadingView.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
		// Registering a listener also enables pulling; setRefreshable(false) can turn it off
		// afterwards.
		this.refreshable = true;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	// Swaps the footer between its loading and idle views. isOnLoadMore and the load-more check
	// read these visibilities as state.
	private void setShowLoading(boolean isShow) {
		if (isShow) {
			this.footerLoadingView.setVisibility(View.VISIBLE);
			this.footerNoLoadingView.setVisibility(View.GONE);
		} else {
			this.footerLoadingView.setVisibility(View.GONE);
			this.footerNoLoadingView.setVisibility(View.VISIBLE);
		}
	}

	public void setTips(String pullTips, String refreshingTips,
			String releaseTips, String lastUpdatePrefix) {
		// New tips appear at the next updateHeaderState, and the new prefix at the next timestamp.
		this.pullTip = pullTips;
		this.refreshingTip = refreshingTips;
		this.releaseTip = releaseTips;
		this.lastUpdatedPrefix = lastUpdatePrefix;
	}
	
	//设置最近刷新时间
	public void setUpdateTime(String updateTimeStr) {
		this.updateTime = updateTimeStr;
	}

	//刷新
	public void fakeRefresh(){
		// Unlike requestFresh, this requires refreshable, does not check for a refresh already
		// running and does not scroll to the top.
		if(isRefreshable()){
			this.mHeadView.setPadding(0, 0, 0, 0);
			refreshState = STATE_REFRESHING;
			updateHeaderState();
			invokeRefresh();
		}
	}
	
	//刷新回调接口
	public interface OnRefreshListener {
		/**
		 * onLoadMore follows a scroll stop at the end of the list and is ended with
		 * notifyLoadMoreComplete; onRefresh is ended with notifyRefreshComplete.
		 */
		void onLoadMore(UpdateFreshListView listView);
		void onRefresh(UpdateFreshListView listView);
	}
}
