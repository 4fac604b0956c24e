/*
 * Launch screen: it shows the app version, keeps the "data" string extra, and starts the network
 * initialisation through KxHttpRequest.init with a StartInitHandler. The started flag makes
 * startInit run the request only once, until setStarted clears it. The static accessors give the
 * handler access to the extra and a way to retry.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;

import unnamed.StartInitHandler;

public class StartActivity extends BaseActivity {

	private boolean started = false;
	/**
	 * Null when the launching intent carries no "data" extra.
	 */
	private String dataExtra;

	public static String getDataExtra(StartActivity activity) {
		return activity.dataExtra;
	}

	public static boolean setStarted(StartActivity activity, boolean started) {
		activity.started = started;
		return started;
	}

	public static void startInit(StartActivity activity) {
		activity.startInit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_hint,BaseApplication.getInstance().getSystemInfo().getVersion()));
		readIntentData(savedInstanceState);
		startInit();
	}
	
	/**
	 * Reads only the intent; the saved state bundle passed in is not used.
	 */
	private void readIntentData(Bundle saveInstanceState) {
		dataExtra = getIntent().getStringExtra("data");
	}
	
	private void startInit() {
		// A second call while started is true does nothing, which avoids sending the init request
		// twice; setStarted(activity, false) allows it again.
		if (!started) {
			started = true;
			KxHttpRequest.init(new StartInitHandler(this));
		}
	}

}
