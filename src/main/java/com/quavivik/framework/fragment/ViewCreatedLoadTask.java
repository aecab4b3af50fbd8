/*
 * Runnable posted by BaseFragment.onViewCreated; when run, it calls that fragment's onLoadData.
 */
package com.quavivik.framework.fragment;

class ViewCreatedLoadTask implements Runnable {
    final BaseFragment fragment;
    ViewCreatedLoadTask(BaseFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.onLoadData();
    }
}
