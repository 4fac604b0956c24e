/*
 * Shows the static profile layout; all other behaviour comes from BaseActivity.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.os.Bundle;

import cn.fenlavex.fenlavex.worker.R;

/**
 * 个人简历
 * 
 */
public class ProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
	}

}
