/*
 * Shows a paged list of dictation items loaded over HTTP, opens the detail screen on a tap, and
 * switches to a multi-select download mode on long press or from the download menu item.
 * onHttpQuerySuccess replaces the adapter's items when page is 1 and appends them otherwise, so
 * the page counter and the adapter move together. The sort item flips the "isASC" entry of
 * paramsWithoutPage and reloads the list. In download mode, taps toggle a row checkbox and record
 * it in the adapter's selectedMap, and startBatchDownload turns those selections into an ID →
 * "url#title" map sent as a broadcast. A receiver registered in onCreate redraws the list whenever
 * a download-complete broadcast arrives.
 */
package com.hj.dictation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.hj.dictation.R;
import com.hj.dictation.actionmode.ActionModeController;
import com.hj.dictation.adapter.DictationAdapter;
import com.hj.dictation.adapter.ListBaseAdapter;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.download.DownloadRequest;
import com.hj.dictation.download.MediaDownloadService;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.ui.phone.LanguageSettingHelper;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DictationListFragment extends BaseListFragmentWithAutoPage implements AdapterView.OnItemLongClickListener {

	/**
	 * Local copy of the sort direction only; each tap on the sort item re-reads it from
	 * paramsWithoutPage, so that map entry is what the request actually uses.
	 */
	private boolean isASC = false;// 默认为false
	protected boolean isShowSortAction = false;
	protected boolean isShowDownloadAction = false;
	private BroadcastReceiver receiver;
	
	public final static String TAG = DictationListFragment.class.getSimpleName();

	protected DictationAdapter mAdapter;
	private LanguageSettingHelper sortListener = null;
	protected ActionModeController actionModeListener;
	
	protected DbManager dbManager;

	public DictationListFragment() {
	}

	/**
	 * setRetainInstance(true) keeps this instance across configuration changes, which is how the
	 * listener and flags, held only in fields, are kept; the no-arg constructor leaves
	 * actionModeListener null and both flags false.
	 */
	public DictationListFragment(String url, Map<String, String> paramsMap, ActionModeController listener, boolean isShowSort, boolean isShowDownload) {
		super(url,paramsMap);
		setRetainInstance(true);
		actionModeListener = listener;
		isShowSortAction = isShowSort;
		isShowDownloadAction = isShowDownload;
	}

	/**
	 * 根据入参创建fragment
	 * @param url
	 * @param paramsMap
	 * @param listener
	 * @param isShowSort
	 * @param isShowDownload
	 * @return
	 */
	public static DictationListFragment newInstance(String url, Map<String, String> paramsMap, ActionModeController listener, boolean isShowSort, boolean isShowDownload){
		return new DictationListFragment(url, paramsMap, listener, isShowSort, isShowDownload);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Used by getSelectedMap to store the details of items picked for download.
		dbManager = new DbManager(getActivity());
		// 注册广播监听器(监听下载结果)
		receiver = new DownloadCompleteReceiver();
		// Registered on the application context here and unregistered in onDestroy; the two calls must
		// stay paired.
		getActivity().getApplicationContext().registerReceiver(receiver, CommunicationUtils.getDownloadCompleteIntentFilter());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getApplicationContext().unregisterReceiver(receiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A long press enters download mode through onItemLongClick.
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multi-select mode a tap toggles the row's checkbox instead of opening details, and
		// only when that checkbox is visible.
		if (mAdapter != null && mAdapter.checkable) {
			CheckBox chk = (CheckBox) view.findViewById(R.id.cb_dictationrow_downloadFlag);
			if (chk != null && chk.isShown()) {
				chk.setChecked(!chk.isChecked());
				// Adapter indices here are one behind list positions, so a tap on position 3 is
				// stored as item 2; getSelectedMap reads these same keys as item indices.
				mAdapter.selectedMap.put(position-1, chk.isChecked());
				final SparseBooleanArray map = mAdapter.selectedMap;
				StringBuffer sb = new StringBuffer();
				final int size = map.size();
				int num = 0;
				// Counts the true entries among keys 0 to size()-1; with three rows checked the
				// action mode title reads 已选中3项.
				for (int i = 0; i < size; i++) {
					if (map.get(i)) {
						num++;
						sb.append(i).append(" is selected. ");
					}
				}
				Logger.info(sb.toString());
				// Relies on the action mode stored by changeMultipeMode when multi-select mode was
				// entered.
				actionModeListener.getActionMode().setTitle("已选中" + num + "项");
			}
		}else{
			// 打开详情页
			Logger.info("被点击"+((DictationDetail)view.getTag(R.id.tag_dictationItem)).toString());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			//列表中点的是第几个则传什么索引值给详情页
			bundle.putInt("item_position", position - 1);
			//传list集合给详情页
			bundle.putParcelableArrayList("item_list",
					mAdapter.getItems());
			intent.putExtras(bundle);
			intent.setClass(getActivity(), DictationDetailActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		openDownloadMode();
		// Returning true consumes the long press, so onItemClick does not also run for it.
		return true;
	}

	@Override
	protected void onHttpQuerySuccess(String result) {
		// A null list leaves the adapter and page untouched, but the refresh indicator below is
		// still stopped.
		ArrayList<DictationDetail> list = JsonMaker.getItemData(result);
		if (list != null) {
			if (page == 1) {
				mAdapter.setItems(list);
			} else {
				mAdapter.appendItems(list);
			}
			// Fewer than 10 items marks the last page: pull-up loading is switched off and page
			// stays. Example: page 1 returns 10 items, so page becomes 2; page 2 then returns 4,
			// which are appended and pull-up is disabled.
			if (list.size() < 10) {
				setPullUpRefreshEnable(false);
			}else{
				page++;
			}
		}
		
		// Runs whatever the parse outcome so the pull-to-refresh spinner always stops after a
		// successful response.
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setRefreshing(false);
		
		Logger.error(result);
	}



	@Override
	protected View getEmptyView() {
		return EmptyViews.createProgramsCenterEmpty(getActivity());
	}



	@Override
	protected void onHttpQueryFailure(Throwable error, String content) {
		// Failures are only logged; the list keeps whatever items it already had.
		Logger.debug("请求网络错误：Throwable=" + error.toString() + ",arg1=" + content);
	}


	
	@Override
	protected void initAdapter() {
		// The single adapter that every other method reaches through mAdapter; getAdapter hands
		// the same instance to the base class.
		mAdapter = new DictationAdapter(getActivity());
		listView.setAdapter(mAdapter);
	}

	@Override
	protected ListBaseAdapter<?> getAdapter() {
		return mAdapter;
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Each action is added only if enabled at construction; orders 1 and 2 put sort before
		// download.
		if(isShowSortAction){
			MenuItem sortItem = menu.add(Menu.NONE,R.id.id_menu_sort, 1, R.string.str_menu_sort).setIcon(R.drawable.icon_sort);
			sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		if(isShowDownloadAction){
		    MenuItem downloadItem = menu.add(Menu.NONE, R.id.id_menu_download, 2, R.string.str_menu_download).setIcon(R.drawable.icon_download);
		    downloadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home button closes the hosting activity.
		case android.R.id.home:  
			getActivity().finish();
			break;  
		case R.id.id_menu_download:
			openDownloadMode();
			break;
		case R.id.id_menu_sort:// 点击排序
			// 一：从参数中读取当前的排序状态
			if(paramsWithoutPage.get("isASC").equals("false")){
				isASC = false;
			}else{
				isASC = true;
			}
			// 二：切换排序状态
			isASC = !isASC;
			// 三：写回参数并重新请求列表数据
			paramsWithoutPage.put("isASC", isASC ? "true": "false");
			Logger.verbose("点击排序，排序后的paramsMap=" + paramsWithoutPage.toString());
			// Shows the spinner first, then asks the base class to reload the list with the
			// updated parameters.
			mPullRefreshListView.setRefreshing();
			pullDownToRefreshData();
			//排序按钮点击的监听
			if (sortListener != null) {
				// The new direction is saved per topic only when a sort listener was set and the
				// parameters contain a topicId.
				if (paramsWithoutPage.containsKey("topicId")) {
					String topicId = "" + paramsWithoutPage.get("topicId");
					sortListener.saveLanguage(getActivity(), topicId, isASC);
				}
			}
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * 切换多选模式
	 * 
	 * @param state
	 *            true多选模式，false普通模式
	 */
	protected void changeMultipeMode(boolean state) {
		// Does nothing without an adapter or when already in the requested state, so a second long
		// press cannot open another action mode.
		if (mAdapter != null) {
			if (mAdapter.checkable == state) {
				return;
			}
		} else {
			return;
		}
		// 多选模式下禁用下拉刷新
		if (state) {
			setPullDownRefreshEnable(false);
			mAdapter.checkable = true;
			actionModeListener.setActionMode( actionModeListener.openActionMode(getActionModeCallback()));
			setItemLongClickEnable(false);
		} else {
			setPullDownRefreshEnable(true);
			mAdapter.checkable = false;
			setItemLongClickEnable(true);//普通模式下恢复长按事件
		}
		// Redraws every row so checkboxes appear or disappear to match checkable.
		mAdapter.notifyDataSetChanged();
		actionModeListener.multipeModeChanged(state);

	}
	
	
	/**打开多选下载模式*/
	public void openDownloadMode() {
		// Download mode needs mounted external storage; otherwise only a toast is shown.
		if (FileUtil.isExternalStorageMounted()) {
			changeMultipeMode(true);
		}else{
			UiUtils.showShortToast(getActivity(), R.string.no_sdcard);
		}
	}
	
	/**设置列表长按事件可用性*/
	protected void setItemLongClickEnable(boolean enable){
		listView.setLongClickable(enable);
	}

	/**
	 * 批量下载已选中的条目
	 */
	final void startBatchDownload() {
		// 发送批量下载广播
		Map<String, String> downloadList = getSelectedMap();
		// With nothing selected no toast or broadcast is sent.
		if (downloadList == null || downloadList.size() == 0) {
			return;
		}
		UiUtils.showShortToast(getActivity(), getText(R.string.download_start).toString());
		Intent intent = new Intent();
		intent.setAction(MediaDownloadService.ACTION_DOWNLOAD_MEDIA);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MediaDownloadService.EXTRA_DOWNLOAD_LIST, new DownloadRequest(downloadList));
		intent.putExtras(bundle);
		// Sent as a broadcast with action ACTION_DOWNLOAD_MEDIA, the map wrapped in a
		// DownloadRequest under EXTRA_DOWNLOAD_LIST.
		getActivity().sendBroadcast(intent);
		// Only the selection is cleared; the action mode stays open.
		mAdapter.clearSelection();//批量下载后，列表checkBox状态清空
	}

	/**
	 * 封装一个已选中的item集合
	 * 
	 * @return
	 */
	protected Map<String, String> getSelectedMap() {
		// LinkedHashMap keeps selected items in index order; two items with the same ID leave only
		// the later one.
		Map<String, String> downloadMap = new LinkedHashMap<String, String>();// ID -> 音频地址#标题
		if (mAdapter != null) {
			SparseBooleanArray selected = mAdapter.selectedMap;
			for (int i = 0; i < selected.size(); i++) {
				if (selected.get(i)) {
					DictationDetail detail = mAdapter.getItems().get(i);
					// 列表不包含已下载条目时，将音频信息写入数据库
					if (dbManager != null&& !mAdapter.includeDownloaded ) {
						dbManager.insertDetail(detail);
					}
					// Value format is AudioUrl + "#" + cTitle, so an item titled Lesson 1 maps to
					// its audio URL followed by #Lesson 1.
					downloadMap.put(detail.ID, detail.AudioUrl+ "#"+ detail.cTitle);
				}
			}
		}
		return downloadMap;
	}
	
	/**带下载功能的多选模式菜单*/
	protected ActionMode.Callback getActionModeCallback() {
		return new ActionModeCallback();
	}
	
	final class ActionModeCallback implements ActionMode.Callback {
		final DictationListFragment fragment = DictationListFragment.this;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Adds one always-visible "下载" action whose listener receives this callback.
			menu.add("下载").setOnMenuItemClickListener(new BatchDownloadMenuListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			return true;
		}
		

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the action mode the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Any other action item simply ends the mode, which leads to onDestroyActionMode.
			if (mode != null) {
				mode.finish();
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// However the mode ends, a checkable adapter has its selection cleared and the list
			// returns to normal mode, re-enabling pull-down refresh and long press.
			if (mAdapter != null && mAdapter.checkable) {
				mAdapter.clearSelection();
				changeMultipeMode(false);
			}			
		}
	}
	
	/**设置排序列表的点击监听*/
	public void setSortListener(LanguageSettingHelper sortListener) {
		this.sortListener = sortListener;
	}
	
	/**接收下载结束广播，刷新列表*/
	private class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 广播中取出是否下载成功的信息
			int download_result = intent.getIntExtra("download_result", -3);
			Logger.verbose("接收到下载结束广播，得到的值是：" + download_result);
			// The result code is only logged; every download-complete broadcast redraws the list.
			mAdapter.notifyDataSetChanged();
		}

	}


}
