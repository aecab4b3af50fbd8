/*
 * Lists the topics whose audio files are on local storage, merged by topic name, and lets the user
 * open a topic or delete all of its media. LoadTopicsTask runs when the activity is created, on
 * every resume and on every download-complete broadcast. It reads the audio file names and takes
 * topic info already stored in DbManager. For ids with no stored info it fetches details from the
 * network, saves them and counts them into a per-name map, which becomes the adapter's list.
 * Background progress reaches the UI only as MessageHandler messages, and the finish message hands
 * the list to the adapter.
 */
package com.hj.dictation.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hj.dictation.R;
import com.hj.dictation.adapter.LocalMediaAdapter;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.ui.phone.LocalMediaDictationListActivity;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;
import com.hj.dictation.util.UiUtils;
import com.hj.library.wordsearcher.WordSearcherUtil;
import com.quavivik.common.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A row click opens that topic's dictation list, and a long press offers a single delete item in
 * the context menu.
 */
public class LocalMediaFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = LocalMediaFragment.class.getSimpleName();

    private ListView lv_content;
    private LocalMediaAdapter mAdapter;
    private DbManager dbManager;
    private ProgressBar pb_loading;
    private RelativeLayout emptyView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole fragment
     * lifetime and not only while the view is shown.
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * Written by LoadTopicsTask on its worker thread, pushed into the adapter by setData when
     * MSG_FINISH arrives, and shortened by the context-menu delete.
     */
    private ArrayList<LocalMediaInfo> listData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadReceiver = new DownloadResultReceiver();
        // The unregister in onDestroy pairs with this call; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().registerReceiver(downloadReceiver, CommunicationUtils.getDownloadCompleteIntentFilter());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // This item id is the only one onContextItemSelected acts on.
        menu.add(Menu.NONE, R.id.id_context_menu_delete, Menu.NONE, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the context menu is registered only for lv_content, whose long
        // presses carry AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
        case R.id.id_context_menu_delete:
            // With no mounted storage the method stops here, so neither the list nor any file
            // changes.
            if (!FileUtil.isExternalStorageMounted()) {
                UiUtils.showShortToast(getActivity(), R.string.no_sdcard);
                break;
            }
            int position = menuInfo.position;
            // The item is read from the adapter before the list entry is removed, and its TopicId
            // drives the background delete; the list view refreshes only when finishDelete calls
            // notifyDataSetChanged.
            LocalMediaInfo info = (LocalMediaInfo) mAdapter.getItem(position);
            listData.remove(position);
            new DeleteTopicTask().execute(info.TopicId);
            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_media, null);

        lv_content = (ListView) view.findViewById(R.id.lv_localMedia_content);
        lv_content.setItemsCanFocus(true);
        lv_content.setCacheColorHint(Color.WHITE);
        lv_content.setSelector(android.R.color.transparent);
        // The list's own empty view is set here, while showList separately toggles the layout's
        // emptyView.
        lv_content.setEmptyView(EmptyViews.createLocalMediaEmpty(getActivity()));
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_localMedia_loading);
        emptyView = (RelativeLayout) view.findViewById(R.id.emptyView_localMedia);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wires the list and starts the first load once the activity exists, because DbManager and
        // the adapter are built from getActivity().
        dbManager = new DbManager(getActivity());
        mAdapter = new LocalMediaAdapter(getActivity());
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(this);
        registerForContextMenu(lv_content);
        new LoadTopicsTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the setup from onActivityCreated, so each resume creates a fresh DbManager and
        // adapter and starts another LoadTopicsTask.
        dbManager = new DbManager(getActivity());
        mAdapter = new LocalMediaAdapter(getActivity());
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(this);
        registerForContextMenu(lv_content);
        new LoadTopicsTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The topic is read from the clicked row view's tag rather than from position.
        LocalMediaInfo info = (LocalMediaInfo) view.getTag(R.id.tag_localMediaInfo);
        Intent intent = new Intent(getActivity(), LocalMediaDictationListActivity.class);
        Bundle data = new Bundle();
        // The receiving activity gets the topic under the "item_detail" key.
        data.putSerializable("item_detail", info);
        intent.putExtras(data);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void setData() {
        // Does nothing until the adapter exists and a load has produced listData.
        if (mAdapter != null && listData != null) {
            mAdapter.setItems(listData);
        }
    }

    /**
     * Each run builds its own topicMap, so a reload starts from empty counts.
     */
    private class LoadTopicsTask extends AsyncTask<String, Integer, ArrayList<LocalMediaInfo>> {
        private ArrayList<String> topicIds = new ArrayList<String>();
        /**
         * Keyed by TopicName, not by id: ids that share a name fold into one entry whose
         * ChildCount counts them.
         */
        HashMap<String, LocalMediaInfo> topicMap = new HashMap<String, LocalMediaInfo>();

        /**
         * Steps: split file ids into cached and uncached (cached ones go straight into topicMap),
         * fetch each uncached id, then turn the map into listData.
         */
        ArrayList<LocalMediaInfo> syncLocalMedia(String... params) {
            topicIds = FileUtil.listAudioNames();
            ArrayList<String> uncachedIds = splitCachedIds(dbManager, topicIds);
            int success = 0, failue = 0;
            // The progress dialog is shown only when something must be fetched, with its maximum
            // set to the number of uncached ids.
            if (uncachedIds.size() > 0) {
                Message msg = CommunicationUtils.createMessage(MessageWhat.MSG_SHOW_DIALOG, uncachedIds.size());
                uiHandler.sendMessage(msg);

                for (int i = 0; i < uncachedIds.size(); i++) {
                    String id = uncachedIds.get(i);
                    // Connectivity is checked again before every id, so losing the network partway
                    // ends the loop.
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        Map<String, String> detailParams = new HashMap<String, String>();
                        detailParams.put("id", id);
                        // A blank reply after all retries counts as one failure, and the loop
                        // moves on to the next id.
                        String result = requestWithRetry("http://listen.example/api/Mobile.ashx/?op=GetListen3&version=3", detailParams);
                        if (StringAndDateUtils.isBlank(result)) {
                            failue++;
                            Logger.info("失败1条");
                            // Progress messages carry the loop index i, which is zero-based.
                            Message itemMsg = CommunicationUtils.createMessage(MessageWhat.MSG_UPDATE_PROGRESS, i);
                            uiHandler.sendMessage(itemMsg);
                            continue;
                        }
                        // Only the first parsed item is used; a response with no items counts
                        // as a failure.
                        List<?> items = JsonMaker.getItemData(result);
                        if (items == null || items.isEmpty()) {
                            failue++;
                            Message itemMsg = CommunicationUtils.createMessage(MessageWhat.MSG_UPDATE_PROGRESS, i);
                            uiHandler.sendMessage(itemMsg);
                            continue;
                        }
                        // Only the first parsed item is used, and it is cast to DictationDetail.
                        DictationDetail detail = (DictationDetail) items.get(0);
                        // Saving it lets the next load find this id in the database and skip the
                        // network.
                        dbManager.saveDetail(detail);
                        addDetail(detail);
                        success++;
                        Logger.info("成功1条");
                        Message itemMsg = CommunicationUtils.createMessage(MessageWhat.MSG_UPDATE_PROGRESS, i);
                        uiHandler.sendMessage(itemMsg);
                    } else {
                        // 网络已断开
                        failue = uncachedIds.size() - success;
                        Message msgFail = CommunicationUtils.createMessage(MessageWhat.MSG_NETWORK_ERROR, success, failue);
                        uiHandler.sendMessage(msgFail);
                        break;
                    }
                }
            }
            // HashMap iteration order is unspecified, so the list order is not tied to file or
            // name order.
            listData = mapToList(topicMap);

            // MSG_FINISH is sent even when nothing was fetched, so setData runs after every load;
            // arg1 holds successes and arg2 failures.
            Message msg = CommunicationUtils.createMessage(MessageWhat.MSG_FINISH, success, failue);
            uiHandler.sendMessage(msg);

            return listData;
        }

        private ArrayList<LocalMediaInfo> mapToList(HashMap<String, LocalMediaInfo> topicMap) {
            ArrayList<LocalMediaInfo> listInfo = new ArrayList<LocalMediaInfo>();
            Iterator<String> iterator = topicMap.keySet().iterator();
            while (iterator.hasNext()) {
                listInfo.add(topicMap.get(iterator.next()));
            }
            return listInfo;
        }

        // Tries the request up to three times while the response stays blank
        private String requestWithRetry(String url, Map<String, String> params) {
            String result = "";
            int retryCount = 0;
            while (StringAndDateUtils.isBlank(result) && retryCount < 3) {
                result = WordSearcherUtil.requestString(url, params, null, null);
                retryCount++;
            }
            return result;
        }

        /**
         * A topic counts as uncached when the database has no info for it or its TopicName is
         * blank, so nameless rows are fetched again.
         */
        private ArrayList<String> splitCachedIds(DbManager dbManager, ArrayList<String> topicsWithFile) {
            ArrayList<String> result = new ArrayList<String>();
            for (int i = 0; i < topicsWithFile.size(); i++) {
                String topicId = topicsWithFile.get(i);
                LocalMediaInfo info = dbManager.getTopicInfo(topicId);
                if (info == null || StringAndDateUtils.isBlank(info.TopicName)) {
                    result.add(topicId);
                } else {
                    addInfo(info);
                }
            }
            return result;
        }

        /**
         * Two details named "A" give one entry with ChildCount 2, which keeps the TopicID and
         * TopicPic of the first.
         */
        private void addDetail(DictationDetail detail) {
            String key = detail.TopicName;
            if (topicMap.containsKey(key)) {
                LocalMediaInfo info = topicMap.get(key);
                info.ChildCount += 1;
            } else {
                LocalMediaInfo info = new LocalMediaInfo(detail.TopicID, detail.TopicName, detail.TopicPic, 1);
                topicMap.put(key, info);
            }
        }

        /**
         * The first info for a name is stored as is, keeping its own ChildCount as the starting
         * value, and each later one with that name adds 1 to it.
         */
        private void addInfo(LocalMediaInfo info) {
            String key = info.TopicName;
            if (topicMap.containsKey(key)) {
                LocalMediaInfo mapInfo = topicMap.get(key);
                mapInfo.ChildCount += 1;
            } else {
                topicMap.put(key, info);
            }
        }

        @Override
        protected ArrayList<LocalMediaInfo> doInBackground(String... params) {
            return syncLocalMedia(params);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, showing the loading bar and hiding
            // the list.
            uiHandler.sendEmptyMessage(MessageWhat.MSG_SHOW_LOADING);
        }

        @Override
        protected void onPostExecute(ArrayList<LocalMediaInfo> result) {
            showList(result);
        }

        /**
         * Chooses between the empty layout and the list from the result's size, treating null the
         * same as empty.
         */
        protected void showList(ArrayList<LocalMediaInfo> result) {
            uiHandler.sendEmptyMessage(MessageWhat.MSG_HIDE_LOADING);
            if (result == null || result.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                lv_content.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                lv_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes one topic id, deletes the media file and database row of every detail in that topic,
     * and shows a modal dialog while it runs.
     */
    private class DeleteTopicTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = UiUtils.createProgressDialog(getActivity(), "删除中");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return deleteMediaTopic(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishDelete(result);
        }

        protected Boolean deleteMediaTopic(String... params) {
            // Each detail's ID names both its media file and its database row; null details or
            // blank IDs are skipped.
            ArrayList<DictationDetail> details = dbManager.getDetailsByTopic(params[0]);
            if (details != null && details.size() != 0) {
                for (int i = 0; i < details.size(); i++) {
                    DictationDetail detail = details.get(i);
                    if (detail != null && !StringAndDateUtils.isBlank(detail.ID)) {
                        FileUtil.deleteMediaFile(detail.ID);
                        dbManager.deleteDetailById(detail.ID);
                    }
                }
            }
            // Returns true whatever happened, and finishDelete ignores the value.
            return true;
        }

        protected void finishDelete(Boolean result) {
            progressDialog.dismiss();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The codes MessageHandler switches on; both arg1 and arg2 carry counts or indexes, as each
     * sender sets them.
     */
    private static final class MessageWhat {
        public static final int MSG_SHOW_DIALOG = 0;
        public static final int MSG_UPDATE_PROGRESS = 1;
        public static final int MSG_FINISH = 2;
        public static final int MSG_NETWORK_ERROR = 3;
        public static final int MSG_SHOW_LOADING = 4;
        public static final int MSG_HIDE_LOADING = 5;
    }

    /**
     * A static Handler with a weak reference, so pending messages do not keep the fragment
     * reachable.
     */
    private static class MessageHandler extends Handler {
        WeakReference<LocalMediaFragment> fragmentRef;

        MessageHandler(LocalMediaFragment fragment) {
            fragmentRef = new WeakReference<LocalMediaFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference gives null here.
            LocalMediaFragment fragment = fragmentRef.get();
            switch (msg.what) {
            case MessageWhat.MSG_SHOW_DIALOG:
                try {
                    // arg1 is the dialog maximum, the number of ids to fetch; errors from building
                    // or showing it are caught and printed.
                    fragment.createProgressDialog(msg.arg1);
                    if (fragment.pd != null) {
                        fragment.pd.show();
                    }
                    Logger.info("显示进度条,参数arg1=" + msg.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MessageWhat.MSG_UPDATE_PROGRESS:
                // arg1 is the loop index of the id just handled.
                fragment.setProgressDialogProgress(msg.arg1);
                Logger.info("处理进度条,参数arg1=" + msg.arg1);
                break;

            case MessageWhat.MSG_FINISH:
                fragment.dissmissProgressDialog();
                Logger.info("消失进度条，成功=" + msg.arg1 + ",失败=" + msg.arg2);
                // Hands the finished listData to the adapter.
                fragment.setData();
                break;

            case MessageWhat.MSG_NETWORK_ERROR:
                UiUtils.showLongToast(fragment.getActivity(), R.string.network_error_update_failue);
                break;

            case MessageWhat.MSG_SHOW_LOADING:
                fragment.pb_loading.setVisibility(View.VISIBLE);
                fragment.lv_content.setVisibility(View.GONE);
                break;

            case MessageWhat.MSG_HIDE_LOADING:
                fragment.pb_loading.setVisibility(View.GONE);
                fragment.lv_content.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }
        }
    }

    private class DownloadResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Yields -3 when the extra is absent; the value is only logged, and every matching
            // broadcast triggers a reload.
            int flag = intent.getIntExtra("download_result", -3);
            Logger.verbose("接收到下载结束广播，得到的值是：" + flag);
            new LoadTopicsTask().execute();
        }
    }

    /**
     * Created during fragment construction, so it handles messages on the looper of the thread
     * that built the fragment.
     */
    private MessageHandler uiHandler = new MessageHandler(this);
    private ProgressDialog pd;

    /**
     * Each show-dialog message replaces pd with a new dialog.
     */
    private void createProgressDialog(int max) {
        pd = UiUtils.createHorizontalProgressDialog(getActivity(), "整理本地音频", max);
    }

    private void setProgressDialogProgress(int progress) {
        if (pd != null) {
            pd.setProgress(progress);
            // The message shows progress over maximum, for example "2/5" after setProgress(2) on a
            // maximum of 5.
            pd.setMessage(pd.getProgress() + "/" + pd.getMax());
        }

    }

    /**
     * The null check covers loads that never showed the dialog because every id was already
     * cached.
     */
    private void dissmissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

}
