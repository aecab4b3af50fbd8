/*
 * Abstract fragment that calls onLoadData 100 ms after it becomes visible. This happens when the
 * view is created while the visible hint is already set, or when the hint turns true on a resumed
 * fragment. Both paths post to one Handler created with the fragment.
 */
package com.quavivik.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * fragment基类
 *
 */

public abstract class BaseFragment extends Fragment {
    private Handler mHandler = new Handler();
    private static final long DELAY_LOADDATA = 100;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requiring isResumed skips hints set before the fragment is resumed, and onViewCreated
        // covers that case.
        if (isVisibleToUser && isResumed()) {
            mHandler.postDelayed(new ResumeLoadTask(this), DELAY_LOADDATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            mHandler.postDelayed(new ViewCreatedLoadTask(this), DELAY_LOADDATA);
        }
    }

    protected abstract void onLoadData();
}
