/*
 * Answers both pull gestures of a pull-to-refresh list. Pulling down posts a
 * PullDownRefreshRunnable. Pulling up first switches further pull-up loading on or off by network
 * state, then posts a NetQueryRunnable only when the list already has rows.
 */
package com.hj.dictation.ui;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quavivik.common.util.NetworkUtils;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final BaseListFragmentWithAutoPage fragment;
    
    PullRefreshListener(BaseListFragmentWithAutoPage fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉出现刷新框
        new Handler().postDelayed(new PullDownRefreshRunnable(this), 0);
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.setPullUpRefreshEnable(false);
        } else {
            fragment.setPullUpRefreshEnable(true);
        }
        
        // A missing or empty adapter leaves nothing to page past, so no query is posted, though
        // the enable flag above has already been updated.
        if (fragment.getAdapter() == null || fragment.getAdapter().getCount() <= 0) {
            return;
        }
        // A zero delay still queues the work on this thread's looper, so it runs after this
        // callback returns.
        new Handler().postDelayed(new NetQueryRunnable(this), 0);
    }
    
}
