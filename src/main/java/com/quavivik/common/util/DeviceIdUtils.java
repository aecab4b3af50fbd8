/*
 * Builds a device identifier by hashing four concatenated DeviceInfo2 values with MD5 and encoding
 * the digest as a hex string of a chosen length. The first non-empty result is cached in a static
 * field and returned on later calls, whatever length they ask for.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Deprecated
public class DeviceIdUtils {
    private static String mDeviceUniqueId;

    /**
     * Takes the last (bit+1)/2 digest bytes, padding with zeros when more than 16 are needed, then
     * cuts the hex to bit characters. For example, bit 23 uses bytes 4 to 15, which give 24 hex
     * digits, trimmed to 23.
     */
    private static String convertID(String originalID, int bit) {
        String ret = "";
        if (bit > 0) {
            byte[] bs = new byte[(bit + 1) / 2];
            byte[] buffer = baseEncrypt2md5(originalID);
            int sl = buffer.length;
            if (bs.length <= sl) {
                System.arraycopy(buffer, sl - bs.length, bs, 0, bs.length);
            } else {
                System.arraycopy(buffer, 0, bs, 0, sl);
                for (int i = 0; i < bs.length - sl; i++) {
                    bs[sl + i] = 0;
                }
            }
            ret = HexUtils.encode(bs);
            ret = ret.substring(0, bit);
        }
        return ret;
    }

    private static byte[] baseEncrypt2md5(String content) {
        byte[] buffer = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes());
            buffer = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * @param context
     * @param repeats 设备ID的位数
     * @return 设备唯一标识码
     */
    @Deprecated
    public static String getDeviceUniqueId(Context context, int... repeats) {
        if (TextUtils.isEmpty(mDeviceUniqueId)) {
            String uniqueId = DeviceInfo2.getAndroidId(context) + DeviceInfo2.getDeviceId(context) + DeviceInfo2.getWifiMacSafe(context)
                    + DeviceInfo2.getSerialNumber();
            int repeat = 23;
            // Defaults to 23. A negative first argument becomes 0, which yields an empty string
            // that is never cached.
            if (repeats != null && repeats.length > 0 && (repeat = repeats[0]) < 0) {
                repeat = 0;
            }
            mDeviceUniqueId = convertID(uniqueId, repeat);
        }
        return mDeviceUniqueId;
    }
}
