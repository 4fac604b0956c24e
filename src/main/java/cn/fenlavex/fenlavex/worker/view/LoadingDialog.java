/*
 * Shows the dialog_loading layout with a message line that can be set before or after the dialog
 * is created.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

public class LoadingDialog extends Dialog {

	private TextView messageView;
	/**
	 * Kept so that text set before onCreate is applied once the view exists.
	 */
	private String message;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.dialog_message);
		updateMessage(message);
	}

	public void setMessage(int messageId) {
		message = getContext().getString(messageId);
		updateMessage(message);
	}
	public void setMessage(String message) {
		this.message = message;
		updateMessage(this.message);
	}
	/**
	 * Does nothing until onCreate has found messageView; null or empty text hides the line instead
	 * of showing it blank.
	 */
	private void updateMessage(String message) {
		  if (messageView != null) {
		   if (!TextUtils.isEmpty(message)) {
			    messageView.setText(message);
			    messageView.setVisibility(View.VISIBLE);
		   } else {
		    messageView.setVisibility(View.GONE);
		   }
		  }
	}

}
