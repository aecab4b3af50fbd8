/*
 * Base fragment for a paged list fetched by HTTP POST into a pull-to-refresh list. onCreateView
 * inflates the layout, optionally shows the loading view, configures the pull control and then
 * calls the subclass's initAdapter. Pulling down resets mPage to 1 and posts again; pulling up
 * posts with the current mPage when the adapter has items. Every response goes to
 * onHttpQuerySuccess or onHttpQueryFailure, after which a DISMISS_LOADING_VIEW message through
 * UIHandler hides the loading view and ends the refresh. The shown code only resets mPage to 1 and
 * never advances it.
 */
package com.hj.kubalib;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hj.kubalib.adapter.ArrayListAdapter;
import com.hj.kubalib.util.HttpUtils;
import com.hj.kubalib.view.util.ViewFactory;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.fragment.BaseFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：
 * <p>
 * 列表类 Fragment 父类， 约定：
 * <p>
 * 1。调用 initAdapter() 方法，或者布局文件mPullRefreshListView 中已设置的列表适配器； </br> 2。子类实现 onHttpQuerySuccess
 * onHttpQueryFailure 方法，资源访问完成后能够进行回调； </br> 3。子类无需自行调用 异步访问资源类； </br> 4。子类使用
 * getEmptyView（可返回 null）控制界面内容； </br> 5。子类使用ArrayListAdapter，并在上下拉加载更多时将
 * 数据添加进该适配器中
 */
public abstract class BaseListFragmentWithAutoPage extends BaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * 界面变化状态
     *
     */
    protected static final class UIStatus {
        /**
         * Values for Message.what handled by UIHandler.
         */
        public static final int SHOW_LOADING_VIEW = 0x01;
        public static final int DISMISS_LOADING_VIEW = 0x02;
    }

    /** 下滑加载控件包装 */
    protected PullToRefreshListView mPullRefreshListView = null;

    /**
     * The ListView wrapped by mPullRefreshListView, set in initPullRefreshListView and used for
     * headers and item clicks.
     */
    protected ListView mListView = null;

    /** 获取列表信息的页面地址 */
    protected String mUrl;

    /**
     * Shown while loading; showLoadingView swaps its visibility with mContentFrameLayout.
     */
    protected FrameLayout mLoadingFrameLayout = null;

    protected FrameLayout mContentFrameLayout = null;

    /** 不含页码的请求参数，请将所有请求参数放入其中； */
    protected Map<String, String> mParamsWithoutPage = new HashMap<String, String>();

    /**
     * Sent as "pageIndex"; reset to 1 on pull-down and in onActivityCreated.
     */
    protected int mPage = 1;

    /**
     * Read only when the pull control is first configured: false leaves only pull-down enabled.
     */
    protected boolean mCanNextPage = true;

    /** 是否显示 */
    protected boolean mIsShowLoadingView = true;

    public BaseListFragmentWithAutoPage() {
    }

    /**
     * The caller's map is kept as given, and queryNetData writes "pageIndex" into it.
     */
    public BaseListFragmentWithAutoPage(String httpAddress,
                                        Map<String, String> nopager_map) {

        this.mUrl = httpAddress;
        mParamsWithoutPage = nopager_map;
    }

    /** 由子类实现，是否显示LoadingView */
    protected abstract void setIsShowLoadingView();

    /** 由子类实现，设置空白页面 */
    protected abstract View getEmptyView();

    /** 由子类实现，初始化适配器 */
    protected abstract void initAdapter();

    /** 由子类实现，设置 Header */
    protected abstract void addListHeaderView(ListView lv);

    /** 由子类实现，Http 访问成功回调 */
    protected abstract void onHttpQuerySuccess(String result);

    /** 由子类实现，Http 访问失败回调 */
    protected abstract void onHttpQueryFailure(Throwable error, String content);

    protected abstract ArrayListAdapter<?> getAdapter();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * messages are handled there.
     */
    protected UIHandler uiHandler = new UIHandler(this);

    protected static class UIHandler extends Handler {
        /**
         * The weak reference does not hold the fragment alive while messages are queued; if it has
         * been collected, get returns null and the catch below absorbs the failed call.
         */
        WeakReference<BaseListFragmentWithAutoPage> mFragment;

        UIHandler(BaseListFragmentWithAutoPage fragment) {
            mFragment = new WeakReference<BaseListFragmentWithAutoPage>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BaseListFragmentWithAutoPage fragment = mFragment.get();
                switch (msg.what) {
                    case UIStatus.SHOW_LOADING_VIEW:
                        fragment.showLoadingView(true);
                        // Puts the pull control into its refreshing state alongside the loading
                        // frame.
                        fragment.mPullRefreshListView.setRefreshing();
                        break;
                    case UIStatus.DISMISS_LOADING_VIEW:
                        fragment.showLoadingView(false);
                        // 关闭进度条，刷新完成
                        fragment.mPullRefreshListView.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {
                // Failures while updating views are printed and dropped, so a message arriving
                // after the view is gone does not end the app.
                e.printStackTrace();
            }
        }
    }

    /** 下拉与上拉刷新控件监听 */
    private PullToRefreshBase.OnRefreshListener2<ListView> pullRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pullDownToRefreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up loads more only when the adapter already has items. On an empty or null
            // adapter it only ends the refreshing state.
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // Loads using whatever mPage is currently set.
                queryNetData(true);
            } else {
                uiHandler.sendEmptyMessage(UIStatus.DISMISS_LOADING_VIEW);
            }
        }
    };

    /**
     * 初始化ActionBar
     */
    public void initActionBar() {
        // The host must be an AppCompatActivity or this cast throws.
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.bbs_base_fragment_list_auto_page, container, false);
        view.setBackgroundColor(Color.WHITE);
        mContentFrameLayout = (FrameLayout) view
                .findViewById(R.id.baseListFragment_content);
        mLoadingFrameLayout = (FrameLayout) view
                .findViewById(R.id.baseListFragment_loadingView);

        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.baseListFragment_list);
        // With mIsShowLoadingView false, the loading frame keeps its inflated contents and no
        // empty view is set.
        if (mIsShowLoadingView) {
            // 进度条
            mLoadingFrameLayout.removeAllViews();
            mLoadingFrameLayout.addView(getLoadingView());
            mPullRefreshListView.setEmptyView(getEmptyView());
            // 显示加载动画
            uiHandler.sendEmptyMessage(UIStatus.SHOW_LOADING_VIEW);
        }
        // Headers are added inside initPullRefreshListView before initAdapter runs, since older
        // ListView versions reject addHeaderView after setAdapter.
        initPullRefreshListView();

        initAdapter();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
        // Restarts paging at 1 whenever the hosting activity is created, including after
        // recreation.
        mPage = 1;
    }


    /**
     * 配置下滑加载控件
     */
    protected void initPullRefreshListView() {
        // 设置上拉加载
        setPullUpRefreshEnable(mCanNextPage);
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView
                .setOnRefreshListener(pullRefreshListener);

        // 下拉加载
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        // All three pull-down states show the same label, as do the pull-up ones below.
        startLabels.setPullLabel(getStr(R.string.pull_down_RefreshingLabel));
        startLabels.setRefreshingLabel(getStr(R.string.pull_down_RefreshingLabel));
        startLabels.setReleaseLabel(getStr(R.string.pull_down_RefreshingLabel));

        // 上拉加载更多
        ILoadingLayout endLabels = mPullRefreshListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getStr(R.string.pull_up_RefreshingLabel));
        endLabels.setRefreshingLabel(getStr(R.string.pull_up_RefreshingLabel));
        endLabels.setReleaseLabel(getStr(R.string.pull_up_RefreshingLabel));

        // Headers and the click listener attach to the wrapped ListView, not to the
        // pull-to-refresh wrapper.
        mListView = mPullRefreshListView.getRefreshableView();

        addListHeaderView(mListView);

        mListView.setItemsCanFocus(true);
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setSelector(android.R.color.transparent);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 下拉刷新数据
     */
    protected void pullDownToRefreshData() {
        // 下拉刷新数据时，从第一页开始
        mPage = 1;
        // 设置上拉加载可用
        setPullUpRefreshEnable(true);
        // Pull-up is enabled again first, so a list that had it turned off regains it when
        // refreshing from page 1.
        queryNetData(true);
    }

    /** 执行网络访问资源 */
    protected void queryNetData(boolean refresh) {
        // The page stays in the shared params map between calls; e.g. mPage 3 posts pageIndex=3
        // along with the other params.
        mParamsWithoutPage.put("pageIndex", Integer.toString(mPage));
        HttpUtils.post(mUrl, mParamsWithoutPage, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String result = new String(responseBody);
                onHttpQuerySuccess(result);
                //取消掉刷新数据
                uiHandler.sendEmptyMessage(UIStatus.DISMISS_LOADING_VIEW);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // A null body becomes "" so subclasses always receive non-null content.
                String result = responseBody == null ? "" : new String(responseBody);
                onHttpQueryFailure(error, result);
                //取消掉刷新数据
                uiHandler.sendEmptyMessage(UIStatus.DISMISS_LOADING_VIEW);
            }
        });
    }

    /** 检查网络是否连接 */
    public Boolean isNet() {
        // Shows a short toast when offline; the returned Boolean is never null.
        Boolean isNetWork = true;
        boolean net = NetworkUtils.isNetworkConnected(getActivity());
        if (!net) {
            Toast.makeText(getActivity(), R.string.no_network,
                    Toast.LENGTH_SHORT).show();
            isNetWork = false;
        }
        return isNetWork;
    }

    /** 控制加载视图是否显示 */
    protected void showLoadingView(boolean isShowLoadingView) {
        // Returns quietly if called before onCreateView has assigned the frames.
        if (mContentFrameLayout == null || mLoadingFrameLayout == null) {
            return;
        }
        if (isShowLoadingView) {
            mContentFrameLayout.setVisibility(View.GONE);
            mLoadingFrameLayout.setVisibility(View.VISIBLE);
        } else {
            mContentFrameLayout.setVisibility(View.VISIBLE);
            mLoadingFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取加载中视图
     */
    protected View getLoadingView() {
        return ViewFactory.getLoadingView(getActivity());
    }

    /**
     * 控制上拉刷新是否可用
     */
    protected void setPullUpRefreshEnable(boolean pullUpToRefresh) {
        // BOTH allows both pulls; PULL_FROM_START keeps only pull-down.
        if (pullUpToRefresh) {
            mPullRefreshListView.setMode(Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        }
    }

    /**
     * 控制下拉刷新是否可用
     */
    protected void setPullDownRefreshEnable(boolean pullDownToRefresh) {
        // Turning pull-down on also turns pull-up on, and turning it off leaves pull-up on, so
        // whichever of this and setPullUpRefreshEnable runs last decides the mode.
        if (pullDownToRefresh) {
            mPullRefreshListView.setMode(Mode.BOTH);
        } else {
            mPullRefreshListView.setMode(Mode.PULL_FROM_END);
        }
    }

    /*
     * 获取内容并返回
     */
    protected String getStr(int resId) {
        // getActivity returns null once the fragment is detached, so call this only while it is
        // attached.
        return getActivity().getText(resId).toString();
    }

}
