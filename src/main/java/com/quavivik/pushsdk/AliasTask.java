/*
 * Binds a user alias in the background once a push registration ID exists. PushFacade.setAlias
 * schedules this task 100 ms ahead. run hashes the alias, waits for a registration ID, then passes
 * the hashed and raw forms to MiPush or to PushFacade's JPush/Getui binders, chosen by
 * defaultService.
 */
package com.quavivik.pushsdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.HashUtils;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.TimerTask;

/**
 * 用于开启一个延时任务绑定alias
 */
final class AliasTask extends TimerTask {
    final String alias;
    final Context context;
    /**
     * Counts loop passes; the while test increments it, so the body sees 1, 2, then 3.
     */
    int attempts = 0;

    AliasTask(String alias, Context context) {
        this.alias = alias;
        this.context = context;
    }

    @Override
    public void run() {
        String realAlias = HashUtils.HashDigester.digest(alias);
        // At most three passes, each sleeping 5 s while no registration ID exists, so it gives up
        // after about 15 s; the first pass that finds an ID binds and breaks.
        while (attempts++ < 3) {
            if (TextUtils.isEmpty(PushFacade.getRegistrationId(context))) {
                // On the last empty pass a set_alias bundle with arg2 "false" is sent before the
                // final sleep.
                if (attempts == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "set_alias");
                    bundle.putString("arg1", realAlias);
                    bundle.putString("arg2", "false");
                    AndroidUtils.startServiceWithBundle(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundle, PushFacade.isXiaomiDevice());
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if (PushFacade.isXiaomiDevice()) {
                MiPushClient.setAlias(context, realAlias, null);
            } else {
                // An unmatched service name binds nothing; a null one throws NullPointerException.
                switch (PushFacade.defaultService) {
                    case "jpush":
                        PushFacade.bindJPushAlias(realAlias, context, alias);
                        break;
                    case "getui":
                        PushFacade.bindGetuiAlias(realAlias, context, alias);
                        break;
                    case "all":
                        PushFacade.bindJPushAlias(realAlias, context, alias);
                        PushFacade.bindGetuiAlias(realAlias, context, alias);
                        break;
                }
            }

            break;
        }
    }
}
