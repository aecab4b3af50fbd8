/*
 * Runnable posted by BaseFragment.setUserVisibleHint; when run, it calls that fragment's
 * onLoadData.
 */
package com.quavivik.framework.fragment;

class ResumeLoadTask implements Runnable {
    final BaseFragment fragment;
    ResumeLoadTask(BaseFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
       fragment.onLoadData();
    }
}
