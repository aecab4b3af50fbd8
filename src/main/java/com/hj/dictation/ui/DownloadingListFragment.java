/*
 * Lists downloads that are in progress: the ID → value map given to the constructor becomes one
 * DownloadItem per entry when the view is created. A receiver registered on the activity in
 * onCreate and unregistered in onDestroy listens for download-complete broadcasts and removes the
 * item whose ID is named. A broadcast whose ID is "finishActivity" closes the hosting activity
 * instead.
 */
package com.hj.dictation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hj.dictation.R;
import com.hj.dictation.adapter.DownloadItemAdapter;
import com.hj.dictation.io.model.DownloadItem;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**下载中列表Fragment，展示传入的下载条目，下载结束后从列表中移除*/
public class DownloadingListFragment extends BaseFragment {
	
	
	
	public final static String TAG = DownloadingListFragment.class.getSimpleName();
	
	private List<DownloadItem> list;
	private DownloadItemAdapter mAdapter;
	private ListView listView;
	private BroadcastReceiver receiver;
	private Map<String, String> downloadList;

	/**
	 * For the system's re-creation; DownloadingActivity then replaces it with one built from its
	 * intent.
	 */
	public DownloadingListFragment() {
		// Delegates with an empty map, so the list is built empty rather than from a null map.
		this(new HashMap<String, String>());
	}

	public DownloadingListFragment(Map<String, String> downloadList) {
		this.downloadList = downloadList;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播监听器（下载结果）
		receiver = new DownloadResultReceiver();
		getActivity().registerReceiver(receiver, CommunicationUtils.getDownloadCompleteIntentFilter());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_downloading_list, null);
		listView = (ListView) root.findViewById(R.id.fragment_downloading_list);
		initListByMap();
		mAdapter = new DownloadItemAdapter(list, getActivity());
		listView.setAdapter(mAdapter);
		return root;
	}
	
	
	/**
	 * Row order follows the map's key iteration order.
	 */
	private void initListByMap() {
		list = new ArrayList<DownloadItem>();
		for (String key : downloadList.keySet()) {
			DownloadItem downloadItem = new DownloadItem(key, downloadList.get(key));
			list.add(downloadItem);
		}
		
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	/**
	 * 接收下载完成广播
	 * 
	 */
	private class DownloadResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 广播中取出是否下载成功的信息
			int download_result = intent.getIntExtra("download_result", -3);
			Logger.verbose("接收到下载结束广播，得到的值是：" + download_result);
			// Results -1 and -2 leave the list unchanged; -3, the default when the extra is
			// absent, passes through.
			if (download_result == -2
					|| download_result == -1) {
				return;
			}
			// 获取下载id
			String id = intent.getStringExtra("download_id");
			// Precondition: the broadcast must carry "download_id", otherwise equals throws on
			// null.
			if(id.equals("finishActivity")){
				getActivity().finish();
				return;
			}

			// Each entry whose id equals the broadcast ID is removed, then the adapter is told to
			// redraw.
			for (int i = 0; i < list.size(); i++) {
				if (id.equals(list.get(i).id)) {
					list.remove(i);
				}
			}
			mAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate on the same activity.
		getActivity().unregisterReceiver(receiver);
	}


}
