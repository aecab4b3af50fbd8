/*
 * Derives a fixed-length hex device ID by concatenating android_id, IMEI, Wi-Fi MAC and the system
 * serial, hashing the text with MD5 and trimming the hex form to the requested length. Identical
 * inputs always give the same ID. The length defaults to 23 characters.
 */
package sdk.quavivik.analytics.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sdk.quavivik.analytics.debug.Config;

/**
 * 客户端sdk生成设备id
 * (android_id imei mac 序列号 通过MD5获得指定长度的HEX码)
 */
public class DeviceIdUtils {

    /**
     * Each byte becomes two hex digits, so (len + 1) / 2 bytes cover len digits. For len 23,
     * needBitLen is 12, so bytes 4 to 15 of the 16-byte MD5 digest (offset 4) are kept and the hex
     * text is cut to 23 characters.
     */
    private static String convertID(String source, int len) {
        String id;

        // Zero or negative lengths give "".
        if (len <= 0) {
            id = "";
        } else {

            int needBitLen = (len + 1) / 2;

            byte[] dstArray = new byte[needBitLen];
            byte[] md5Array = baseEncrypt2md5(source);    //获取哈希字节码

            int oriLen = md5Array.length;
            if (needBitLen <= oriLen) {
                int offset = oriLen - needBitLen;
                System.arraycopy(md5Array, offset, dstArray, 0, needBitLen);
            } else {    //通常此分支无意义
                System.arraycopy(md5Array, 0, dstArray, 0, oriLen);
                //对于补上的byte 全置0
                for (int i = 0; i < needBitLen - oriLen; ++i) {
                    dstArray[oriLen + i] = 0;
                }
            }

            String rt = StringUtils.toHex(dstArray);//转换为HEX字符串
            id = rt.substring(0, len);      //根据需要长度进行截取
        }

        return id;
    }

    /**
     * 基础加密方式MD5加密
     *
     * @param str
     * @return 字节数组
     */
    private static byte[] baseEncrypt2md5(String str) {
        // Hashes the string's bytes in the platform default charset. Returns null if MD5 is
        // unavailable.
        byte[] rt = null;
        try {
            //生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //使用指定的字节数组更新摘要。
            messageDigest.update(str.getBytes());
            //对一个字符串加密，返回字节数组
            rt = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        }

        return rt;
    }

    /**
     * 生成设备唯一id
     *
     * @param context 上下文
     * @param len     id字符串长度
     * @return id
     */
    public static String getDeviceUniqueId(Context context, int... len) {
        String deviceId = AnalyticsBaseInfo.getOriginalDeviceId(context);
        String telId = AnalyticsBaseInfo.getIMEI(context);
        String mac = AnalyticsBaseInfo.getWifiMac(context);
        String serialnum = AnalyticsBaseInfo.getSerialnum();
        // String concatenation turns a null part into the text "null", so a missing source still
        // changes the hash input.
        String mixedUID = deviceId + telId + mac + serialnum;

        int outlen = 23;
        // Only the first vararg is used. A negative value is clamped to 0, which makes convertID
        // return "".
        if (len != null && len.length > 0) {
            outlen = len[0];
            if (outlen < 0) {
                outlen = 0;
            }
        }

        String rt = convertID(mixedUID, outlen);

        return rt;
    }

}
