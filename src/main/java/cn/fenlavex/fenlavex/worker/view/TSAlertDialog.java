/*
 * A Dialog whose Builder collects a title, a message or custom content, string items or an
 * adapter, up to two buttons and several listeners. create() inflates alert_dialog and shows or
 * hides each part according to what was set. List rows are built once from the adapter straight
 * into a LinearLayout. A tap on a row or button calls its listener with the dialog and then
 * dismisses it. AlertItemAdapter renders string items, hides the first row's separator and gives
 * the cancel text its own color.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import java.util.Arrays;
import java.util.List;

public class TSAlertDialog extends Dialog {

	/**
	 * Both constructors let a touch outside the window cancel the dialog.
	 */
	public TSAlertDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
	}

	public TSAlertDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Finds the message view in the current content, so call it only after create() has set the
	 * layout; null leaves the text unchanged.
	 */
	public void setMessage(CharSequence message) {
		if (message != null) {
			((TextView) findViewById(R.id.message)).setText(message);
		}
	}

	/**
	 * Maps a list of strings to alert_dialog_item rows; create() calls getView with no reused
	 * view, so each call inflates a new row.
	 */
	static class AlertItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<String> items;

		private Context context;

		public AlertItemAdapter(Context context, List<String> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			// Returns null when there are no items or the position is at or past the end.
			return (this.items != null && pos < getCount()) ? this.items
					.get(pos) : null;
		}

		@Override
		public long getItemId(int pos) {
			// Every item has id 0, so rows can only be told apart by position.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View view, ViewGroup group) {

			TextView tv = null;

			if (view == null) {
				view = inflater.inflate(R.layout.alert_dialog_item, null);
				tv = (TextView) view.findViewById(R.id.item_content);
				view.setTag(tv);
			} else {
				// A reused row carries its TextView in its tag, set when the row was inflated.
				tv = (TextView) view.getTag();
			}

			// 字符串
			String str = this.items.get(pos);
			tv.setText(str);

			// 如果是取消按钮，采用蓝色字体
			if (TextUtils.equals(str, context.getString(R.string.cancel))) {
				tv.setTextColor(0xFF3A99D8);
			} else {
				tv.setTextColor(0xFF333333);
			}

			// 第一条不需要分割线
			if (pos == 0) {
				// Only row 0 hides its separator; every other row keeps the separator as inflated.
				view.findViewById(R.id.separator).setVisibility(View.GONE);
			}

			return view;

		}
	}

	/**
	 * Each setter returns the builder for chaining, and nothing is inflated until create().
	 */
	@SuppressLint("InflateParams")
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveText;
		private String negativeText;
		private ListAdapter adapter;
		private List<String> items;
		private boolean cancelable = true;
		private DialogInterface.OnClickListener itemClickListener;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnKeyListener keyListener;
		private DialogInterface.OnCancelListener cancelListener;
		private View contentView;

		/**
		 * Builder类的构造方法
		 * 
		 * @param context
		 *            上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置内容的布局
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 设置肯定按钮的文字和监听器
		 * 
		 * @param positiveButtonText
		 *            肯定按钮的文字资源
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Sets the ListView items content
		 */
		public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
			// Arrays.asList wraps the array without copying it, so later changes to the array show
			// up in the list.
			this.items = Arrays.asList(items);
			this.itemClickListener = listener;
			return this;
		}

		/**
		 * Sets the ListView items content
		 */
		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			this.items = Arrays.asList(context.getResources().getStringArray(
					itemsId));
			this.itemClickListener = listener;
			return this;
		}

		/**
		 * Sets a custom adapter for the list items
		 */
		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			this.adapter = adapter;
			this.itemClickListener = listener;
			return this;
		}

		/**
		 * Each call inflates a new layout and builds a new dialog from the builder's current
		 * state.
		 */
		public TSAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final TSAlertDialog dialog = new TSAlertDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.alert_dialog, null);
			// Side padding is 50 raw pixels, not scaled by density.
			layout.setPadding(50, 0, 50, 0);
			dialog.addContentView(
					layout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置标题
			if (TextUtils.isEmpty(this.title)) {
				layout.findViewById(R.id.title).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(this.title);
			}

			// 设置 ListView
			LinearLayout listView = (LinearLayout) layout.findViewById(R.id.list);
			// Non-empty items take priority and replace any adapter given through setAdapter.
			if (items != null && items.size() > 0) {
				adapter = new AlertItemAdapter(context, items);
			}
			if (adapter != null) {
				listView.removeAllViews();
				for (int i = 0; i < adapter.getCount(); i++) {
					// Each row is built and added to the LinearLayout with nothing reused; the
					// parent is null because the row is added on the next line.
					View itemView = adapter.getView(i, null, null);
					listView.addView(itemView, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					if (itemClickListener != null) {
						// Copied to a final local so each click handler reports its own row index.
						final int position = i;
						itemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The listener runs before dismiss, so it still sees the dialog
								// open.
								itemClickListener.onClick(dialog, position);
								dialog.dismiss();
							}
						});
					}
				}
			} else {
				listView.setVisibility(View.GONE);
			}

			// 设置肯定按钮
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(this.positiveText);
				layout.findViewById(R.id.positiveButton).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								// A button shows whenever its text is set; the listener is
								// optional and the dialog is dismissed either way.
								if (positiveListener != null) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			// 设置否定按钮
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(this.negativeText);
				layout.findViewById(R.id.negativeButton).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								if (negativeListener != null) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
								dialog.dismiss();
							}
						});
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// 如果两个按钮都没有，隐藏按钮栏
			if (null == positiveText && null == negativeText) {
				layout.findViewById(R.id.ll_buttons).setVisibility(View.GONE);
			}

			// 设置内容字符串
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				// Reached only when neither a message nor a content view was set; when both are
				// set, the message is used.
				layout.findViewById(R.id.sc_alert_dialog_message).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			if (this.keyListener != null) {
				dialog.setOnKeyListener(this.keyListener);
			}
			if (this.cancelListener != null) {
				dialog.setOnCancelListener(this.cancelListener);
			}
			// cancelable defaults to true; false stops the back key from canceling.
			dialog.setCancelable(cancelable);

			return dialog;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
			this.keyListener = keyListener;
			return this;
		}

		/**
		 * Builds a new dialog with create(), shows it and returns it.
		 */
		public TSAlertDialog show() {
			TSAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Sets a listener to be invoked when the dialog is canceled.
		 */
		public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}
	}
}
