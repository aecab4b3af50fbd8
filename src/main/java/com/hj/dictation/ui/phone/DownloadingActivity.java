/*
 * Hosts a DownloadingListFragment for the downloads carried in the intent's DownloadRequest; the
 * request's downloadList map is handed straight to the fragment's constructor.
 */
package com.hj.dictation.ui.phone;

import android.os.Bundle;
import android.view.MenuItem;

import com.hj.dictation.R;
import com.hj.dictation.download.DownloadRequest;
import com.hj.dictation.download.MediaDownloadService;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.DownloadingListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 正在下载的列表，从下载通知打开；全部下载完时由列表关闭
 */
public class DownloadingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		setTitle(R.string.download_notification);
		DownloadRequest request = (DownloadRequest) getIntent().getSerializableExtra(MediaDownloadService.EXTRA_DOWNLOAD_MEDIA);
		// Without a request in the intent, the fragment gets an empty map instead of null.
		Map<String, String> downloads = request == null ? new HashMap<String, String>() : request.downloadList;
		// replace runs on every create, including recreation, so the tagged fragment in
		// fl_fragment_host is swapped rather than added a second time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_fragment_host, new DownloadingListFragment(downloads), DownloadingListFragment.TAG).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the screen without the slide animation the other screens here play.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
