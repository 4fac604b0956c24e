/*
 * Shows a message and a countdown from 00:05 to 00:00, one step per second. At zero, or when the
 * close button is tapped, it posts a DISMISS_FAIL_DIALOG event on EventBus rather than dismissing
 * itself. The countdown starts in the constructor.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.event.FailDialogEvent;
import cn.fenlavex.fenlavex.worker.util.Tool;

import de.greenrobot.event.EventBus;

public class MissOrderDialog extends Dialog implements View.OnClickListener{
	public TextView tv_info,tv_timing;
	private ImageView closeButton;
	private String message;
	private int countdown = 6;
	/**
	 * Created without a looper argument, so countdownTask runs on the thread that built the
	 * dialog, and that thread must have a Looper.
	 */
	private Handler handler = new Handler();

	public MissOrderDialog(Context context,String message) {
		super(context,R.style.dialog_normal);
		setContentView(R.layout.miss_order_dialog);
		this.message = message;
		initViews();
		handler.post(countdownTask);
	}
	
	private void initViews(){
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_timing = (TextView) findViewById(R.id.tv_timing);
		closeButton = (ImageView) findViewById(R.id.iv_miss_dialog_close);
		closeButton.setOnClickListener(this);
		tv_info.setText(message);
	}
	
	@Override
	public void onClick(View v) {
		// Taps that Tool.isFastDoubleClick reports as repeated are ignored.
		if(Tool.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.iv_miss_dialog_close:
			handler.removeCallbacks(countdownTask);
			EventBus.getDefault().post(new FailDialogEvent(FailDialogEvent.DISMISS_FAIL_DIALOG, null));
			break;
		default:
			break;
		}
		
	}
	
	public Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			countdown--;
			// The first run turns 6 into 5, so the count stays one digit, from 00:05 down to
			// 00:00.
			String time = "00:0"+countdown;
			tv_timing.setText(time);
			if(countdown == 0){
				handler.removeCallbacks(countdownTask);
				EventBus.getDefault().post(new FailDialogEvent(FailDialogEvent.DISMISS_FAIL_DIALOG, null));
			}else{
				handler.postDelayed(countdownTask, 1000);
			}
		}
	};

	/**
	 * Call after construction: zeroes the decor padding, stretches the window over the whole
	 * screen and stops the back key from canceling.
	 */
	public void fullScreen() {
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		setCancelable(false);
	}
	
}
