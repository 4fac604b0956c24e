/*
 * A TextView that draws up to 20 strings as stacked lines in place of its own text, and scrolls
 * them vertically in a loop when they are taller than the view. measureHeight derives
 * contentHeight and itemHeight from the line height and spacing. onMeasure starts or stops
 * scrolling by comparing contentHeight with the measured height. onDraw places each line shifted
 * by scrollOffset and wraps lines leaving the content area to the other end. The steps come from
 * an AutoScrollHandler built with this view; play posts message 0 to it after stopTime, and stop
 * removes that message.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import unnamed.AutoScrollHandler;

/**
 * 上下滚动，跳转样式的TextView
 */
public class VerticalAutoScrollTextView extends TextView {

	private final float lineSpacing = 10;// 行间距
	private float textSize = 13;
	public Handler handler;
	public float scrollOffset; // 偏移量
	public float contentHeight;// 控件内容高度

	public List<String> texts;

	private int viewHeight = -1;
	private float itemHeight = 0;// 单项内容的高度

	boolean running = false;// 标记是否正在运行
	boolean paused; // 标记是否暂停

	// 供滚动Handler访问
	public static float setItemHeight(VerticalAutoScrollTextView view, float itemHeight) {
		// Returns the stored value, so the caller can assign and use it in one expression.
		view.itemHeight = itemHeight;
		return itemHeight;
	}

	// 供滚动Handler访问
	public static float itemHeightOf(VerticalAutoScrollTextView view) {
		return view.itemHeight;
	}

	public VerticalAutoScrollTextView(Context context) {
		this(context, null);
	}

	public VerticalAutoScrollTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalAutoScrollTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initHandler();
	}

	// 重置动画、偏移量、文本和内容高度
	private void reset() {
		this.stop();
		scrollOffset = 0;
		contentHeight = 0;
		// Clearing the TextView's own text leaves only the strings drawn in onDraw.
		this.setText("");
		if(handler!=null){
			// Drops pending handler messages 0 to 3, so no step for the old list runs after the
			// reset.
			this.handler.removeMessages(0);
			this.handler.removeMessages(1);
			this.handler.removeMessages(2);
			this.handler.removeMessages(3);
		}
		
		// requestLayout makes onMeasure recompute contentHeight for the new list and decide
		// whether to play.
		this.requestLayout();
		this.invalidate();
	}

	private int delayTime = 10;// 动画延迟
	private int stopTime = 5000;// 停留时间，显示文本

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public int getStopTime() {
		return stopTime;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	public float speed = 1.5f;// 像素速度

	void initHandler() {
		handler = new AutoScrollHandler(
				this);
	}

	// 暂停动画
	public void pause() {
		// Only a running animation can be paused, and goOn resumes only a paused one.
		if (running) {
			stop();
			paused = true;
		}
	}

	// 重新开始动画
	public void goOn() {
		if (paused) {
			play();
			paused = false;
		}
	}

	public void updateScrollStatus() {
		if (running)
			stop();
		else
			play();
	}

	// 启动动画
	public void play() {
		if (!running) {
			// The first step waits stopTime, 5000 ms by default, so the lines stay still before
			// scrolling begins.
			handler.sendEmptyMessageDelayed(0, stopTime);
			running = true;
		}
	}

	// 停止动画
	public void stop() {
		if (running) {
			handler.removeMessages(0);
			running = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(width, heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Every measure pass starts the lines from their unshifted positions.
		scrollOffset = 0;

		// Scrolls only when the content does not fit, e.g. 90 px of content in a 60 px view.
		if (height < contentHeight) {
			play();
		} else {
			stop();
		}

	}

	private int measureWidth(int widthMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		result = MeasureSpec.getSize(widthMeasureSpec);

		return result;
	}

	// 根据文本测量高度
	private int measureHeight(int width, int heightMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		result = MeasureSpec.getSize(heightMeasureSpec);

		int count = 0;
		if (texts != null) {
			count = texts.size();

			float lineHeight = getLineHeight();
			// With lineHeight 20, lineSpacing 10, three strings and no padding, contentHeight is
			// 90 and itemHeight 30. An empty list gives count 0, so the float division yields
			// Infinity, or NaN when both paddings are 0.
			contentHeight = lineHeight * count + getPaddingBottom()
					+ getPaddingTop() + lineSpacing * count;
			itemHeight = contentHeight / count;

			// AT_MOST shrinks to the content, and viewHeight -1 keeps onDraw's border at 0.
			// EXACTLY keeps the given height and records it for the border. UNSPECIFIED returns
			// the spec size unchanged.
			if (specMode == MeasureSpec.AT_MOST) {
				result = (int) Math.min(contentHeight, result);
				viewHeight = -1;
			} else if (specMode == MeasureSpec.EXACTLY) {
				viewHeight = result;
			}
		}
		return result;
	}

	// 设置显示的文本
	public void setStrings(List<String> list) {
		this.texts = list;

		if (texts != null && texts.size() > 20) {// 显示文本仅限于前20个
			// subList is a view of the caller's list, so later changes to that list show up here.
			texts = texts.subList(0, 20);
		}
		reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float paddingLeft = getPaddingLeft();
		float paddingTop = getPaddingTop();
		float lineHeight = getLineHeight();
		textSize = this.getPaint().getTextSize();

		if (texts != null) {
			for (int i = 0; i < texts.size(); i++) {
				float startHeight = lineSpacing * i
						+ lineHeight * i + textSize + this.scrollOffset
						+ lineSpacing / 2;

				float borderTop = 0;
				// When the height is exact and smaller than the content, the border moves up by
				// the overflow, e.g. 60 - 90 = -30.
				if (viewHeight > -1) {
					borderTop = Math.min(0, viewHeight - contentHeight);
				}

				if (startHeight < borderTop) { // 在区域上方的
					// 重新设置到底部，实现无缝滚动
					startHeight += contentHeight;
				} else if (startHeight >= borderTop
						&& startHeight < borderTop + textSize) { // 正好位于边界的
					canvas.drawText(texts.get(i), paddingLeft, startHeight
							+ contentHeight, getPaint());
				}

				// A line pushed past the bottom is drawn there and again one contentHeight higher.
				if (startHeight >= contentHeight) { // 在区域下方的
					// 重新设置到顶部，实现无缝滚动
					canvas.drawText(texts.get(i), paddingLeft, startHeight,
							getPaint());
					startHeight -= contentHeight;
				}

				canvas.drawText(texts.get(i), paddingLeft, startHeight,
						getPaint());
			}
		}
	}
}
