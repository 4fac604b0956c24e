/*
 * Draws the current item at the vertical centre, with its neighbours above and below, all shifted
 * by scrollOffset. Dragging sends pixel deltas to scrollByOffset, which moves the offset and steps
 * currentItem each time it passes half a row. A fling or snap-back runs the Scroller, and
 * computeScroll feeds its deltas through the same method. Once motion ends, computeScroll keeps
 * calling justify until the offset is zero. setCurrentItem is the one place that changes the item
 * and notifies listeners.
 */
package cn.fenlavex.fenlavex.worker.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：画出可见的几项，中间一项为当前项并加深显示。上下拖动、快速滑动，
 * 或点击当前项上下的项都会改变当前项，每次改变都通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 默认可见条目数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 文字大小（dp） */
	private static final int TEXT_SIZE = 16;
	private static final int CURRENT_TEXT_COLOR = 0xFF333333;
	private static final int ITEM_TEXT_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFDDDDDD;
	/** 松手后回到整项位置的时长（毫秒） */
	private static final int JUSTIFY_DURATION = 200;

	private ArrayWheelAdapter<?> viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint linePaint;
	/**
	 * Height of one row in pixels, set to 2.5 times the text size. It drives measuring, drawing,
	 * tap mapping and scroll steps; at density 2 the text is 32 px and a row is 80 px.
	 */
	private int itemHeight;

	/** 当前项偏离中线的距离（像素），向下为正 */
	private float scrollOffset;
	/**
	 * downY is where the press started and is used for the drag threshold; lastY is the previous
	 * event's y and is used for drag deltas.
	 */
	private float downY;
	private float lastY;
	/**
	 * While true, computeScroll does not snap back, so the row stays under the finger.
	 */
	private boolean touching;
	/**
	 * Stays false until the finger moves past touchSlop; an UP while it is still false counts as a
	 * tap.
	 */
	private boolean dragged;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	/**
	 * The last Scroller position that was applied, so computeScroll passes only the change since
	 * the previous frame. It is reset to 0 before each fling or snap.
	 */
	private int lastScrollerY;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		float density = getResources().getDisplayMetrics().density;
		float textSize = TEXT_SIZE * density;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(ITEM_TEXT_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint = new Paint(itemPaint);
		currentPaint.setColor(CURRENT_TEXT_COLOR);
		currentPaint.setFakeBoldText(true);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(density);
		itemHeight = (int) (textSize * 2.5f);

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context);
	}

	/**
	 * 换数据源不改当前项，调用方随后用 setCurrentItem 选定。
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Stops any fling or snap and clears the offset, since both belong to the old data.
		// currentItem is kept, even when it now lies past the end of the new data.
		scroller.forceFinished(true);
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 越界的位置不处理；位置有变化时通知监听。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Ignoring out-of-range indices also makes every call a no-op on an empty wheel.
		if (count == 0 || index < 0 || index >= count) {
			return;
		}
		// Setting the same index notifies nobody and requests no redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run synchronously, in the order they were added, before the redraw is
			// requested.
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxTextWidth = 0;
		// Width fits the widest text in the bold current paint plus one row height of slack, so
		// new data needs the requestLayout that setViewAdapter makes.
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				maxTextWidth = Math.max(maxTextWidth, currentPaint.measureText(text.toString()));
			}
		}
		int width = (int) maxTextWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		// For example, 5 rows of 80 px give 400 px plus padding; resolveSize then applies the
		// parent's limits.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 当前项上下的两条分隔线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Without an adapter, only the divider lines are drawn.
		if (viewAdapter == null) {
			return;
		}
		// One extra row is drawn beyond the visible half on each side, so rows sliding in during a
		// scroll are not blank; with 5 visible items, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			CharSequence text = viewAdapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float itemCenter = centerY + i * itemHeight + scrollOffset;
			Paint paint = i == 0 ? currentPaint : itemPaint;
			// Only side rows set an alpha. Because itemPaint is shared, it is set again for every
			// side row, and the current row's paint stays opaque.
			if (i != 0) {
				// 离中线越远越淡
				float distance = Math.abs(itemCenter - centerY) / (half * itemHeight);
				paint.setAlpha((int) (255 - Math.min(1f, distance) * 180));
			}
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Moving the baseline by half of ascent plus descent centres the glyphs on itemCenter,
			// instead of sitting them on it.
			float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text.toString(), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means a disabled or empty wheel does not take the gesture.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press stops any fling or snap midway and leaves scrollOffset where it is, so
			// the drag continues from there.
			scroller.forceFinished(true);
			downY = y;
			lastY = y;
			touching = true;
			dragged = false;
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps a scrolling parent from taking over vertical moves while the wheel is
				// touched.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragged && Math.abs(y - downY) > touchSlop) {
				dragged = true;
			}
			if (dragged) {
				// Only the change since the previous event is applied, so the distance covered
				// before passing the slop is never scrolled.
				scrollByOffset(y - lastY);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Only an UP can be a tap; a CANCEL always goes through fling or snap.
			if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
				// 点击：按点中的位置离中线几项，选中那一项
				int rows = Math.round((y - getHeight() / 2f - scrollOffset) / itemHeight);
				scrollOffset = 0;
				// Clamping means a tap on the blank area past either end selects the first or last
				// item.
				int index = Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows));
				setCurrentItem(index);
				invalidate();
			} else {
				// A unit of 1000 gives pixels per second, capped at the system's maximum fling
				// speed.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					// The fling may travel up to the full list height either way, but
					// scrollByOffset still stops it at the ends.
					int range = getItemsCount() * itemHeight;
					lastScrollerY = 0;
					scroller.fling(0, 0, 0, velocityY, 0, 0, -range, range);
					invalidate();
				} else {
					justify();
				}
			}
			// The tracker is released on every UP or CANCEL and obtained again by the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 移动 dy 像素，过了半项就换当前项；两头最多拉出半项。
	 *
	 * @return 是否顶到了两头
	 */
	private boolean scrollByOffset(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		scrollOffset += dy;
		int newItem = currentItem;
		// Each pass moves one row; a positive offset means the content moved down, so the previous
		// item becomes current. For example, with 80 px rows, an offset of 30 plus dy 20 makes 50,
		// which is above 40, so the item drops by one and the offset becomes -30.
		while (scrollOffset > itemHeight / 2f && newItem > 0) {
			scrollOffset -= itemHeight;
			newItem--;
		}
		while (scrollOffset < -itemHeight / 2f && newItem < count - 1) {
			scrollOffset += itemHeight;
			newItem++;
		}
		boolean clamped = false;
		float limit = itemHeight / 2f;
		// At the first or last item, the offset may reach half a row past the edge but no further.
		// Hitting that limit returns true, which makes computeScroll stop a fling.
		if (newItem == 0 && scrollOffset > limit) {
			scrollOffset = limit;
			clamped = true;
		}
		if (newItem == count - 1 && scrollOffset < -limit) {
			scrollOffset = -limit;
			clamped = true;
		}
		// Moving within one row notifies nobody, and a jump of several rows notifies once with the
		// overall old and new items.
		setCurrentItem(newItem);
		invalidate();
		return clamped;
	}

	/**
	 * 滚回当前项正好在中线的位置
	 */
	private void justify() {
		lastScrollerY = 0;
		// Scrolls by the rounded offset with its sign reversed, over 200 ms; for example, an
		// offset of -30 becomes a 30 px move down, applied frame by frame in computeScroll.
		scroller.startScroll(0, 0, 0, -Math.round(scrollOffset), JUSTIFY_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// This repeats each frame while invalidate keeps being requested.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			boolean clamped = scrollByOffset(y - lastScrollerY);
			lastScrollerY = y;
			if (clamped) {
				scroller.forceFinished(true);
			}
			invalidate();
		} else if (!touching && scrollOffset != 0) {
			if (Math.abs(scrollOffset) < 1) {
				scrollOffset = 0;
				invalidate();
			} else {
				justify();
			}
		}
	}
}
