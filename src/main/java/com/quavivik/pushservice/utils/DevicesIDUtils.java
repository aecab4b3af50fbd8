/*
 * Builds a device identifier from four parts: the android_id setting, the telephony device id, the
 * Wi-Fi MAC address and the ro.serialno system property. getDeviceUniqueId joins the parts in that
 * order, and convertID hashes the joined text with MD5 through baseEncrypt2md5. It then renders
 * the last bytes of the digest as uppercase hex through toHex and appendHex, cut to the requested
 * length. A part may be empty or null when the context is null, a permission is not granted, or
 * the reflective lookup fails. Such gaps change the text being hashed, so they change the
 * resulting id.
 */
package com.quavivik.pushservice.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成设备唯一标识的工具类。
 */
public class DevicesIDUtils
{

    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    private final static String HEX = "0123456789ABCDEF";

    /**
     * hash运算的后的byte，转换为16进制
     * 
     * @param buf
     *            hash运算后的结果
     * @return 16进制数字
     */
    private static String toHex(byte[] buf)
    {
        // A null array gives an empty string rather than an exception.
        if (buf == null)
        {
            return "";
        }
        // Sized for exactly two hex characters per byte.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++)
        {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * 转换
     * 
     * @param sb
     * @param b
     */
    private static void appendHex(StringBuffer sb, byte b)
    {
        // The mask after the shift is needed because a byte is sign-extended: for 0xFF (-1), -1 >>
        // 4 is still -1, and & 0x0f turns it into 15 ('F'). For 0x3A the output is "3A".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 获取device设备的唯一标识id，一个终端设备只会获取到一个值进行录入；</br>
     * 该值通过MD5加密，控制在不同的位数（@param len指定）进行截止。</br>
     * 
     * @param context上下文
     * @param len
     *            加密长度
     * @return 哈希后的字符串
     */
    public static String getDeviceUniqueId (Context context, int... len)
    {
        String deviceId = getOriginalDeviceId(context);
        String telId = getIMEI(context);
        String mac = getWifiMac(context);
        String serialnum = getSerialnum();

        // Java string concatenation writes a null part as the text "null", so a missing serial
        // still adds characters to the hashed input.
        String mixedUID = deviceId + telId + mac + serialnum;
        // Default output length of 23 hex characters when no length is passed.
        int outlen = 23;
        // Only the first vararg is read. A negative value is clamped to 0, which makes convertID
        // return an empty string.
        if (len != null && len.length > 0)
        {
            outlen = len[0];
            if (outlen < 0)
                outlen = 0;
        }
        String rt = convertID(mixedUID, outlen);

        return rt;
    }

    /**
     * 通过 baseEncrypt2md5 函数将该字段进行md5加密后，进行字符串的截断
     */
    private static String convertID (String str, int len )
    {
        String s;
        if (len <= 0)
            s = "";
        else
        {
            // Two hex characters come from each byte, so the byte count rounds up: len 23 gives 12
            // bytes, which give 24 characters, later cut to 23.
            int needBitLen = (len + 1) / 2;
            byte[] newArrayOfByte = new byte[needBitLen];
            byte[] arrayOfByte = baseEncrypt2md5(str);
            int arrayLen = arrayOfByte.length;
            if (needBitLen <= arrayLen)
            {
                // Takes the tail of the 16-byte MD5 digest: needing 12 bytes gives offset 4, so
                // bytes 4 to 15 are copied.
                int offset = arrayLen - needBitLen;
                System.arraycopy(arrayOfByte, offset, newArrayOfByte, 0, needBitLen);
            }
            else
            {
                // For len above 32 the whole digest goes first and the rest stays zero. For
                // example, len 35 needs 18 bytes, so the hex string ends in "0000" and is cut to
                // 35 characters.
                System.arraycopy(arrayOfByte, 0, newArrayOfByte, 0, arrayLen);
                for (int i = 0; i < needBitLen - arrayLen; i++)
                {
                    newArrayOfByte[arrayLen + i] = 0;
                }
            }
            String rt = toHex(newArrayOfByte);
            s = rt.substring(0, len);
        }
        return s;
    }

    /**
     * 利用MD5 message digest进行加密，</br>
     * 若获取不到此加密算法，则返回NULL
     */
    private static byte[] baseEncrypt2md5 (String str)
    {
        byte[] rt = null;
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that encoding
            // of the text.
            messageDigest.update(str.getBytes());
            rt = messageDigest.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * 获得设备硬件序列号。</br>
     * 某些手机会没有这个属性
     * 
     * @return 设备序列号，或者NULL
     */
    private static String getSerialnum ()
    {
        String serialnum = null;
        try
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. The ""
            // is the default returned when the property is unset, and any reflective failure
            // leaves null.
            serialnum = (String)get.invoke(c, "ro.serialno", "");
        }
        catch (Exception ignored)
        {
        }
        return serialnum;
    }

    /**
     * 获得设备的原始deviceuni标识，</br>
     * 通过系统的 android_id 设置项获得。</br>
     * 
     * @param context
     *            上下文
     * @return 原始deviceuni
     */
    private static String getOriginalDeviceId (Context context )
    {
        String rt = "";
        if (context != null)
            rt = Settings.Secure.getString(context.getContentResolver(), "android_id");

        return rt;
    }

    /**
     * 需要拥有权限 ACCESS_WIFI_STATE，若没有， 则 return "" </br>
     * 再通过WifiManager的ConnectionInfo得到硬件的mac地址
     * 
     * @param context
     * @return
     */
    private static String getWifiMac (Context context )
    {
        String rt = "";
        // Checking the permission first makes a missing ACCESS_WIFI_STATE give "" instead of a
        // failing call.
        if (context != null && checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE))
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
            if (wifiManager != null)
                rt = wifiManager.getConnectionInfo().getMacAddress();
        }
        return rt;
    }

    /**
     * 检查是否拥有该权限
     * 
     * @param context
     * @param permission
     * @return
     */
    private static boolean checkPermissions (Context context, String permission )
    {
        PackageManager pm = context.getPackageManager();
        // Checks the permission against this app's own package name.
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 只有在拥有READ_PHONE_STATE的情况下才有效 !!!
     */
    private static String getIMEI (Context context )
    {
        String rt = "";
        // Without READ_PHONE_STATE the telephony part is "", and a SecurityException thrown anyway
        // is also turned into "".
        if ((context != null) && checkPermissions(context, Manifest.permission.READ_PHONE_STATE))
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            if (tm != null)
            {
                try
                {
                    rt = tm.getDeviceId();
                }
                catch (SecurityException e)
                {
                    rt = "";
                }
            }
        }
        return rt;
    }
}
