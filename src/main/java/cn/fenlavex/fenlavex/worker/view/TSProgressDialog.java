/*
 * Adds a static show, in the style of ProgressDialog.show, that builds the dialog, sets its title
 * and message, shows it and returns it so the caller can dismiss it later.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;

/**
 * 进度对话框：在 LoadingDialog 上加一个静态 show，用法同 ProgressDialog.show。
 */
public class TSProgressDialog extends LoadingDialog {

	public TSProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 创建并显示。LoadingDialog 的布局只有消息一行，标题只交给 Dialog.setTitle；
	 * 空消息时消息行隐藏。
	 */
	public static TSProgressDialog show(Context context, String title, String msg) {
		TSProgressDialog dialog = new TSProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}
}
