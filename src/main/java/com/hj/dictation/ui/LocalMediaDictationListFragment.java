/*
 * Lists the downloaded dictation items of one topic, read from the local database rather than the
 * network. Items can be deleted through an options menu item or a multi-select action mode. The
 * topic comes from the "item_detail" argument. LoadListDataTask reads its details in the
 * background into listData, and onPostExecute pushes them through onHttpQuerySuccess. A receiver
 * registered in onCreate and unregistered in onDestroy reloads the list whenever a
 * download-complete broadcast arrives. BatchDeleteTask removes the selected items' media files and
 * database rows, then clears the selection and sends a delete broadcast.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hj.dictation.R;
import com.hj.dictation.actionmode.ActionModeController;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 已下载的媒体列表
 */
public class LocalMediaDictationListFragment extends DictationListFragment {
    public static final String TAG = LocalMediaDictationListFragment.class.getSimpleName();

    public LocalMediaDictationListFragment() {}

    /**
     * The no-argument constructor leaves the action-mode controller unset.
     */
    public LocalMediaDictationListFragment(ActionModeController actionModeListener) {
        super();
        this.actionModeListener = actionModeListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in onAttach, before onCreate runs, so the local list never asks for a next page.
        canNextPage = false;
    }

    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The fragment's arguments must carry a LocalMediaInfo under "item_detail".
        // LoadListDataTask reads its TopicId.
        localMediaInfo = (LocalMediaInfo) getArguments()
                .getSerializable("item_detail");

        receiver = new DownloadResultReceiver();
        // The receiver is registered on the activity and must be unregistered with this same
        // object, which onDestroy does.
        getActivity().registerReceiver(receiver, CommunicationUtils.getDownloadCompleteIntentFilter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setItemLongClickEnable(true);
        // Pull-to-refresh is disabled, so reloads come only from queryNetData and the download
        // broadcast.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    // 从数据库加载列表
    @Override
    protected void queryNetData(boolean forceRefresh) {
        // The force flag is ignored, and the list is always reloaded from the database.
        Logger.info("上拉刷新");
        new LoadListDataTask().execute();
    }

    @Override
    protected View getEmptyView() {
        return EmptyViews.createLocalMediaEmpty(getActivity());
    }

    @Override
    protected ActionMode.Callback getActionModeCallback() {
        return new ActionModeCallback();
    }

    // //////////Action Mode的回调
    final class ActionModeCallback implements ActionMode.Callback {
        final LocalMediaDictationListFragment fragment = LocalMediaDictationListFragment.this;

        private ActionModeCallback() {}

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Clicks on the delete item go to SelectedDownloadMenuListener, which is given this
            // callback.
            MenuItem item = menu.add("删除")
                    .setOnMenuItemClickListener(new SelectedDownloadMenuListener(this));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu built in onCreateActionMode
            // needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Closing the mode after any click leads to onDestroyActionMode, which clears the
            // selection.
            if (mode != null) {
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // 退出动作模式要触发的方法
            if (mAdapter != null && mAdapter.checkable) {
                // Only an adapter in checkable (multi-select) state has a selection to clear and a
                // mode to leave.
                mAdapter.clearSelection();
                changeMultipeMode(false);
            }
        }
    }

    class BatchDeleteTask extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            try {
                // A failure to create the dialog is only logged, so the deletion still runs.
                progressDialog = UiUtils.createProgressDialog(getActivity(), "删除中");
                progressDialog.show();
            } catch (Exception e) {
                Log.e("TLK", e.getMessage());
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Logger.error("开始批量删除");
                // Runs on the worker thread, so file and database deletion stay off the UI thread.
                startBatchDelete();
                Logger.error("结束批量删除，返回true");
            } catch (Exception e) {
                Log.e("TLK", e.getMessage());
            }
            // Returns true even when deletion threw, and onPostExecute does not branch on the
            // result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                mAdapter.clearSelection();
                progressDialog.dismiss();
                // Clearing the selection and dismissing the dialog happen inside the same try
                // block, so an exception in either skips the broadcast.
                CommunicationUtils.sendDeleteBroadcast(getActivity());
            } catch (Exception e) {
                Log.e("TLK", e.getMessage());
            }
        }
    }

    // ////////////////////// 批量删除选中项
    private void startBatchDelete() {
        // Each selected key is an item id. It is passed first to the media-file deletion and then
        // to the database row deletion, so two selected ids mean two file deletions and two row
        // deletions.
        Map<String, String> map = getSelectedMap();
        // With a null or empty selection nothing is deleted.
        if(map==null||map.size()==0){
            return;
        }
        for (String item : map.keySet()) {
            FileUtil.deleteMediaFile(item);
            dbManager.deleteDetailById(item);
        }
    }

    private class DownloadResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.verbose("接收到下载结束广播，得到的值是："
                    + intent.getIntExtra("download_result", -3));

            new LoadListDataTask().execute();
        }
    }

    private ArrayList<DictationDetail> listData;
    private LocalMediaInfo localMediaInfo;

    private class LoadListDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            try {
                // If the query throws, listData keeps its previous value, which is null before the
                // first successful load.
                listData = dbManager.getDetailsByTopic(localMediaInfo.TopicId);
            } catch (Exception e) {
                Log.e("TLK", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The content argument is ignored here, because the data comes from listData.
                onHttpQuerySuccess("");
            } catch (Exception e) {
                Log.e("TLK", e.getMessage());
            }
        }
    }

    @Override
    protected void onHttpQuerySuccess(String content) {
        // The refresh and loading indicators are stopped before the adapter is filled, even when
        // listData is null.
        mPullRefreshListView.onRefreshComplete();
        showLoadingView(false);

        mAdapter.showDownloadedFlag = false;
        mAdapter.setItems(listData);
        mAdapter.includeDownloaded = true;

        // An empty topic closes the hosting activity. A null listData, left by a failed load, does
        // not close it.
        if (listData != null && listData.size() == 0) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the item with id id_context_menu_delete at order 1. Its clicks go to
        // DownloadModeMenuListener, which is given this fragment.
        MenuItem item = menu.add(Menu.NONE, R.id.id_context_menu_delete, 1, "删除")
                .setIcon(R.drawable.icon_delete)
                .setOnMenuItemClickListener(new DownloadModeMenuListener(this));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
