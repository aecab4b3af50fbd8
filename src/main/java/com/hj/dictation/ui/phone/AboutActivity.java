/*
 * Screen showing the version string built from BuildConfig.VERSION_NAME through the about_version
 * format resource.
 */
package com.hj.dictation.ui.phone;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.hj.dictation.BuildConfig;
import com.hj.dictation.R;
import com.hj.dictation.ui.BaseFragmentActivity;

/**
 * 关于：应用名与版本号
 */
public class AboutActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(R.string.setting_about);
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button finishes the screen and plays the left-to-right slide, the reverse of the
		// right-to-left slide SettingActivity uses to open it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
