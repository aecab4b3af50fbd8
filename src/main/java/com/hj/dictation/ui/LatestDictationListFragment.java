/*
 * Shows one language's latest dictation list and prefers a locally cached JSON page to a network
 * request. A non-forced query first runs CacheCheckTask, which shows the cache when there is no
 * network or the cache has not expired. Otherwise it calls queryNetData(true), which goes to the
 * parent's HTTP query. A response that contains item data is written to the cache under lang, page
 * and level before the parent displays it. A failed request falls back to the cached page.
 */
package com.hj.dictation.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import com.hj.dictation.adapter.DictationAdapter;
import com.hj.dictation.io.provider.JsonCache;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.util.Logger;
import com.quavivik.common.util.NetworkUtils;

import java.util.Map;

/**
 * 最新听力列表类
 */
public class LatestDictationListFragment extends DictationListFragment {

    public static final String TAG = LatestDictationListFragment.class.getSimpleName();

    public LatestDictationListFragment() {
    }

    /**
     * The parameter map holds every request parameter except the page. Its "lang" and "level"
     * entries also serve as the cache keys.
     */
    public LatestDictationListFragment(String url,
                                       Map<String, String> paramsWithoutPage) {
        this.url = url;
        this.paramsWithoutPage = paramsWithoutPage;
        this.isShowDownloadAction = false;
        this.isShowSortAction = false;
    }

    /**
     * 返回本类的新实例
     */
    public static LatestDictationListFragment newInstance(String url,
                                                          Map<String, String> paramsWithoutPage) {

        return new LatestDictationListFragment(url, paramsWithoutPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setItemLongClickEnable(false);
    }


    /**
     * These are assigned only in CacheCheckTask.doInBackground. Every cache read and write below
     * depends on them, so they stay null until that task has run once.
     */
    private String lang;
    private String level;

    @Override
    protected void queryNetData(boolean forceQuery) {
        // A forced query skips the cache check. CacheCheckTask uses this path when the cache is
        // stale.
        if(forceQuery){
            super.queryNetData(forceQuery);
        }else{
            new CacheCheckTask().execute();
        }
    }

    @Override
    protected void onHttpQuerySuccess(String content) {
        // A response with no item data is neither cached nor shown, so an unusable reply cannot
        // overwrite a good cached page.
        if (JsonMaker.getItemData(content) == null) {
            return;
        } else {
            JsonCache.getInstance(getActivity()).setDictationsJsonCacheFile(
                    lang, Integer.toString(page), level, content);
            super.onHttpQuerySuccess(content);
        }
    }

    /**
     * 请求失败时调用，展示缓存数据
     */
    @Override
    protected void onHttpQueryFailure(Throwable error, String content) {
        // The parent handles the failure first, and then the cached page for the same lang, page
        // and level is shown in place of the failed result.
        super.onHttpQueryFailure(error, content);
        showCacheJsonData();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new DictationAdapter(getActivity(), false, true);
        listView.setAdapter(mAdapter);
    }

    // 在线与缓存数据的时效性监测============
    private class CacheCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Lowers this worker thread's priority because the cache check does disk work.
            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            lang = paramsWithoutPage.get("lang");
            level = paramsWithoutPage.get("level");

            // 获取当前的网络状态
            boolean isNetworkConnected = NetworkUtils
                    .isNetworkConnected(getActivity());
            // With no connection the cache is used whatever its age, since a network request could
            // not succeed.
            if(!isNetworkConnected){
                return true;
            }

            // An expired cache returns false, which triggers a forced network query. A fresh cache
            // returns true.
            boolean isCacheOutOfDate = JsonCache.getInstance(getActivity())
                    .isDictationsDateExpiry(lang, Integer.toString(page), level);
            if (isCacheOutOfDate) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * 无网络或缓存未过期时展示缓存，否则重新请求网络
         */
        @Override
        protected void onPostExecute(Boolean useCache) {
            if (useCache) {
                showCacheJsonData();
            } else {
                queryNetData(true);
            }
        }
    }

    /**
     * The cached JSON is fed through onHttpQuerySuccess as if it came from the network, so it is
     * checked for item data, written back to the cache and displayed the same way. The
     * loading-finished message is sent in every case, including when the cache holds nothing
     * usable.
     */
    private void showCacheJsonData() {
        Logger.error("显示的是缓存数据");
        onHttpQuerySuccess(JsonCache.getInstance(getActivity())
                .getDictationsJsonCacheFile(lang, Integer.toString(page), level));
        uiHandler.sendEmptyMessage(MessageWhat.MSG_LOADING_FINISH);
    }
}
