package com.quavivik.framework.automaticupdate;

class FileLoadThread extends Thread {
    final UpgradeActivity mActivity;
    final String mUrl;
    
    FileLoadThread(UpgradeActivity activity, String url) {
        this.mActivity = activity;
        this.mUrl = url;
    }
    
    @Override
    public void run() {
        // Loads the given URL on this thread once it is started.
        mActivity.loadFile(mUrl);
    }
}
