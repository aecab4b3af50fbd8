/*
 * Runnable that init hands to TaskExecutor instead of computing the device id inline. It reads the
 * manager's mApplication when it runs, not when it is created.
 */
package com.quavivik.framework.app;

import com.quavivik.common.util.DeviceIdUtils;

class DeviceIdTask implements Runnable {
    final AppManager mManager;

    DeviceIdTask(AppManager manager) {
        this.mManager = manager;
    }

    @Override
    public void run() {
        // The return value is discarded; 23 matches AppManager.DEVICE_ID_LENGTH.
        DeviceIdUtils.getDeviceUniqueId(mManager.mApplication, 23);
    }
}
