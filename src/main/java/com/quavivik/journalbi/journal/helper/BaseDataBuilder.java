/*
 * Fills the client fields that every stored record shares: app key, OS and device, resolution, app
 * version, network, user, time, carrier and channel. createBaseData fills a plain ClientInfo. fill
 * is generic, so BIDataFactory can pass in a subclass and get back the same type for its own
 * setters.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.f.DeviceInfo2;

/**
 * 每条日志共有的客户端信息
 */
public final class BaseDataBuilder {

    private BaseDataBuilder() {
    }

    public static ClientInfo createBaseData(Context context, String appKey) {
        return fill(context, new ClientInfo(), appKey);
    }

    static <T extends ClientInfo> T fill(Context context, T info, String appKey) {
        info.setAppKey(appKey);
        info.setOSVersion(DeviceInfo2.getOsVersion());
        info.setDeviceID(DeviceInfo2.getDeviceId(context));
        info.setResolution(DeviceInfo2.getResolution().toString());
        info.setDeviceName(DeviceUtils.getDeviceName());
        info.setVersion(DeviceInfo2.getAppVersion(context));
        info.setNetwork(DeviceInfo2.getNetworkType(context));
        // The user id comes from LoginPrefs, which returns an empty string while AppContextHolder
        // has no Context.
        info.setUserID(LoginPrefs.getUserId());
        // The time is recorded twice, as a formatted local string and as epoch milliseconds, both
        // read at fill time.
        info.setTime(TimeUtil.getCurrentTime());
        info.setMCCMNC(DeviceInfo2.getCarrier(context));
        info.setChannel(DeviceInfo2.getChannel(context));
        info.setTimestamp(System.currentTimeMillis());
        return info;
    }
}
