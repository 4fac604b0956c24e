/*
 * Gives WheelView the item count and item text from an array; a null array counts as empty.
 */
package cn.fenlavex.fenlavex.worker.view.wheelview;

import android.content.Context;

/**
 * 数组做数据源的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * 越界或空项返回 null，滚轮不画这一项。
	 */
	public CharSequence getItemText(int index) {
		// The bounds check lets WheelView ask for positions above the first item and below the
		// last one while drawing.
		if (index >= 0 && index < getItemsCount() && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}
}
