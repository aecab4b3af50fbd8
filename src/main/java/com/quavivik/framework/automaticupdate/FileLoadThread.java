package com.quavivik.framework.automaticupdate;

class FileLoadThread extends Thread {
    final UpgradeActivity mActivity;
    final String mPath;
    
    FileLoadThread(UpgradeActivity activity, String str) {
        this.mActivity = activity;
        this.mPath = str;
    }
    
    @Override
    public void run() {
        // Loads the given path on this thread once it is started.
        mActivity.loadFile(mPath);
    }
}
