/*
 * Forwards install-state changes from NormandyManager to one banner, which redraws only when its
 * button's current tag ("open_app" or "download_apk") differs from the new state.
 */
package com.hj.dictation.util.normandy;

class BannerStateListener implements NormandyManager.StateListener {

    final NormandyHelper.BannerHelper banner;

    BannerStateListener(NormandyHelper.BannerHelper banner) {
        this.banner = banner;
    }

    /**
     * Normandy相关的状态发生改变时被调用
     *
     * @param isTargetInstalled 目标应用是否被安装
     */
    @Override
    public void onStateChanged(boolean isTargetInstalled) {

        if (isTargetInstalled) {
            banner.refreshIfTagChanged("open_app");
        }
        else {
            banner.refreshIfTagChanged("download_apk");
        }
    }
}
