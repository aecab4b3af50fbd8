/*
 * Abstract list fragment that loads server data page by page into a pull-to-refresh list. Once the
 * host activity is created, it builds the subclass adapter, shows the loading view through
 * uiHandler, resets page to 1 and, 500 ms later, runs an AutoPageQueryRunnable. queryNetData adds
 * the current page as pageIndex to paramsWithoutPage and posts them to url, passing the reply to a
 * QueryResponseHandler; pull gestures go to a PullRefreshListener. Subclasses supply the empty
 * view, the adapter and the reply hooks, while page and canNextPage hold the paging state between
 * requests.
 */
package com.hj.dictation.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hj.dictation.R;
import com.hj.dictation.adapter.ListBaseAdapter;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.HttpUtils;
import com.hj.dictation.util.StatisticsHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * listView 模板基类
 * 
 * <br>
 * 上拉与下拉刷新时，自动执行query，并把参数中的pageIndex与当前的page值(即变量paramsWithoutPage， page，canNext)进行绑定，<br>
 * 服务器负责刷新，与分页处理。<br>
 * 
 * 该fragmnet布局为 <br>
 * fragment_list_with_empty_container.xml<br>
 * 
 */
public abstract class BaseListFragmentWithAutoPage extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Wrapper view found in the layout; listView is the ListView inside it and is set in
     * initPullRefreshListView.
     */
    protected PullToRefreshListView mPullRefreshListView = null;
    protected ListView listView = null;

    /**
     * The loading and content frames are switched as a pair by showLoadingView, which does nothing
     * while either is still null.
     */
    protected FrameLayout fl_loadingView = null;
    protected FrameLayout fl_content = null;

    /**
     * The pull-to-refresh list shows this view while the adapter is empty; it is fetched once in
     * onCreateView.
     */
    protected abstract View getEmptyView();

    protected abstract ListBaseAdapter<?> getAdapter();

    /**
     * Called in onActivityCreated before the first query is scheduled, so the adapter exists
     * before any request goes out.
     */
    protected abstract void initAdapter();

    // 服务器query 参数中，除去 pageIndex 此项后的其他参数
    protected Map<String, String> paramsWithoutPage = new HashMap<String, String>();

    // 请求服务器的url
    protected String url;

    // pageIndex 默认从1 开始
    protected int page = 1;
    // 是否可以下一页
    protected boolean canNextPage = true;

    /**
     * 空参数 构造
     */
    public BaseListFragmentWithAutoPage() {
    }

    /**
     * 带有所有参数的构造函数
     * 
     * @param url
     *            http请求的url
     * @param paramsWithoutPage
     *            http请求的参数（不包含页码）
     */
    public BaseListFragmentWithAutoPage(String url, Map<String, String> paramsWithoutPage) {
        this.url = url;
        // The map is stored, not copied, and queryNetData later writes pageIndex into it, so the
        // caller's map gains that key too.
        this.paramsWithoutPage = paramsWithoutPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_list_with_empty_container, container, false);
        view.setBackgroundColor(Color.WHITE);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_baseListFragment_content);
        fl_loadingView = (FrameLayout) view.findViewById(R.id.fl_baseListFragment_loadingView);
        // Clearing first keeps exactly one loading view if the view is created again for the same
        // fragment.
        fl_loadingView.removeAllViews();
        fl_loadingView.addView(getLoadingView());

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(android.R.id.list);
        mPullRefreshListView.setEmptyView(getEmptyView());
        initPullRefreshListView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        System.out.println("--test-onActivityCreated-");
        initAdapter();
        // Shows the loading frame and starts the list's refreshing state before the delayed query
        // runs.
        uiHandler.sendEmptyMessage(MessageWhat.MSG_LOADING_START);
        // Every new activity creation starts again from the first page.
        page = 1;

        // 延迟后请求
        new Handler().postDelayed(new AutoPageQueryRunnable(this), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计保存
        StatisticsHelper.onPageEnd(getActivity(), getClass().getName());
    }

    @Override
    protected void onLoadData() {
        // Opens page timing under the same key that onPause closes.
        StatisticsHelper.onPageStart(getActivity(), getClass().getName());
    }

    protected void initPullRefreshListView() {
        // canNextPage starts as true unless a subclass has changed it, so pull-up paging is
        // enabled at first.
        setPullUpRefreshEnable(canNextPage);
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setOnRefreshListener(pullRefreshListener);

        // The arguments (true, false) select the start (top) loading layout and (false, true)
        // select the end one, so each gets its own labels.
        ILoadingLayout topHeader = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        topHeader.setPullLabel(getStr(R.string.pull_down_PullLabel));
        topHeader.setRefreshingLabel(getStr(R.string.pull_down_RefreshingLabel));
        topHeader.setReleaseLabel(getStr(R.string.pull_down_ReleaseLabel));

        ILoadingLayout endHeader = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endHeader.setPullLabel(getStr(R.string.pull_up_PullLabel));
        endHeader.setRefreshingLabel(getStr(R.string.pull_up_RefreshingLabel));
        endHeader.setReleaseLabel(getStr(R.string.pull_up_ReleaseLabel));

        listView = mPullRefreshListView.getRefreshableView();
        listView.setItemsCanFocus(true);
        listView.setCacheColorHint(Color.WHITE);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(this);

        // The inner ListView gets its own app id, separate from android.R.id.list, which is used
        // to find the wrapper.
        listView.setId(R.id.id_content_list);
    }

    protected void queryNetData(boolean isReport) {
        // This overwrites any earlier pageIndex; for example, after pullDownToRefreshData page is
        // 1, so "1" is posted along with the other parameters.
        this.paramsWithoutPage.put("pageIndex", Integer.toString(page));
        HttpUtils.post(url, paramsWithoutPage, new QueryResponseHandler(this));
    }

    /**
     * Created with this fragment and attached to the list in initPullRefreshListView.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> pullRefreshListener = new PullRefreshListener(this);

    /**
     * A static handler that holds the fragment through a WeakReference, so queued messages do not
     * keep the fragment alive.
     */
    protected static class UiHandler extends Handler {
        WeakReference<BaseListFragmentWithAutoPage> fragmentRef;

        UiHandler(BaseListFragmentWithAutoPage fragment) {
            this.fragmentRef = new WeakReference<BaseListFragmentWithAutoPage>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BaseListFragmentWithAutoPage fragment = fragmentRef.get();
                // Any exception while handling a message, such as a missing fragment or list, is
                // printed and dropped by the catch below instead of reaching the main looper.
                switch (msg.what) {
                case MessageWhat.MSG_LOADING_START:
                    fragment.showLoadingView(true);
                    fragment.mPullRefreshListView.setRefreshing();
                    break;
                case MessageWhat.MSG_LOADING_FINISH:
                    fragment.showLoadingView(false);
                    // Ends the refresh animation started by a pull gesture or by
                    // MSG_LOADING_START.
                    fragment.mPullRefreshListView.onRefreshComplete();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * messages are handled there.
     */
    protected UiHandler uiHandler = new UiHandler(this);

    protected static final class MessageWhat {
        // 开始加载
        public static final int MSG_LOADING_START = 1;
        // 加载完毕
        public static final int MSG_LOADING_FINISH = 2;
    }

    /**
     * Subclasses must implement both reply hooks; each receives the raw response text.
     */
    protected abstract void onHttpQuerySuccess(String content);

    protected abstract void onHttpQueryFailure(Throwable error, String content);

    /**
     * 切换加载图片
     */
    protected void showLoadingView(boolean isShow) {
        // Returns quietly when called before onCreateView has found the two frames.
        if (fl_content == null || fl_loadingView == null)
            return;

        if (isShow) {
            fl_content.setVisibility(View.GONE);
            fl_loadingView.setVisibility(View.VISIBLE);
        } else {
            fl_content.setVisibility(View.VISIBLE);
            fl_loadingView.setVisibility(View.GONE);

        }
    }

    /**
     * 获取加载视图
     */
    protected View getLoadingView() {
        return EmptyViews.createLoadingView(getActivity());
    }

    protected String getStr(int strId) {
        // Needs the fragment to be attached, because getActivity returns null otherwise.
        return getActivity().getText(strId).toString();
    }

    /**
     * Each setter replaces the whole mode: true gives Mode.BOTH, false keeps only one gesture. For
     * example, setPullUpRefreshEnable(false) followed by setPullDownRefreshEnable(false) leaves
     * only pull-up (PULL_FROM_END).
     */
    protected void setPullUpRefreshEnable(boolean isPullUpRefreshEnable) {
        if (isPullUpRefreshEnable) {
            mPullRefreshListView.setMode(Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        }
    }

    protected void setPullDownRefreshEnable(boolean isPullDownRefreshEnable) {
        if (isPullDownRefreshEnable) {
            mPullRefreshListView.setMode(Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(Mode.PULL_FROM_END);
        }
    }

    /**
     * 重置pageIndex为1， 下拉刷新至第一页
     */
    protected void pullDownToRefreshData() {
        // Reset before querying so the request sends pageIndex 1; pull-up is turned back on for
        // the new first page.
        page = 1;
        setPullUpRefreshEnable(true);
        queryNetData(true);
    }

}
