/*
 * Warms up the X5 browser core in a started service. onCreate applies QbSdk settings and starts X5
 * environment setup with a callback that stops the service once the X5 core is ready. It then
 * pre-initialises the core if that has not been done.
 */
package com.quavivik.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quavivik.common.util.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class PreLoadX5Service extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initX5Environment();
        preInitTbsCore();
        LogUtil.debug("kkkkkkkk","PreLoadX5Service");
    }

    private void initX5Environment(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

    private void preInitTbsCore() {
        if(!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(getApplicationContext(),null);
        }
    }

    /**
     * Field initialisers run during construction, so this callback exists before onCreate passes
     * it to initX5Environment, even though it is declared last.
     */
    QbSdk.PreInitCallback preInitCallback = new PreInitCallbackImpl(this);

}
