/*
 * A dialog pinned to the screen bottom that hosts whatever view the caller passes, using a
 * borderless style and the popup window animation style.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.fenlavex.fenlavex.worker.R;

/**
 * 底部弹出的对话框，内容是传入的 View（时间选择的三个滚轮和确定/取消）。
 */
public class TimeSelectDialog extends Dialog {

	public TimeSelectDialog(Context context, View contentView) {
		super(context, R.style.Dialog_No_Board);
		setContentView(contentView);
		// 贴在屏幕底部，宽度铺满，高度随内容
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.new_popwindow_anim_style);
		// Without clearing the decor view's padding, the window's default inset would remain even
		// with a MATCH_PARENT width.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The changed attributes are written back so the new width and height take effect.
		dialogWindow.setAttributes(lp);
		// 点外面的遮罩也能关闭，同取消按钮
		setCanceledOnTouchOutside(true);
	}
}
