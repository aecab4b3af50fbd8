/*
 * Static helpers for runtime facts about the app and device: a worker-thread count derived from
 * the CPU count, the OS release string, API-level checks against Build.VERSION.SDK_INT, and a
 * check whether the app's own package carries the Android debug certificate. The API checks
 * compare the running level with framework VERSION_CODES or the local SDK_ constants. THREAD_COUNT
 * is the only shared value and is computed once when the class loads. The certificate check needs
 * a Context to reach the PackageManager.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * App相关的公共方法
 */
public class AppUtils2 {
    /**
     * 使用的线程数
     */
    public static final int THREAD_COUNT = defaultThreadCount();

    /**
     * Returns the default thread count
     */
    public static int defaultThreadCount() { return limitThreadCount(8); }

    /**
     * 获取基于CPU数量的线程数，限制最大数不超过{@code limit}
     * Returns a thread count based on the number of cores but limited to the specified limit
     */
    public static int limitThreadCount(int limit) {
        // Twice the core count plus one, e.g. 4 cores give 9. availableProcessors can change while
        // the process runs, so repeated calls may differ, but THREAD_COUNT keeps the value
        // computed when the class loaded.
        final int defaultCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
        // Caps the result: with limit 8 and 9 computed, 8 is returned. Since the computed value is
        // at least 3, any limit below 3 is returned as is.
        return defaultCount > limit ? limit : defaultCount;
    }

    /**
     * 获取当前系统版本
     */
    public static String getVersionRelease() {
        // Returns the user-visible release string, not the numeric API level that the isAtLeastSdk
        // checks compare.
        return Build.VERSION.RELEASE;
    }

    /** Android 4.2 */
    private static final int SDK_17 = 17;
    /** Android 5.0 */
    public static final int SDK_21 = 21;
    /** Android 5.1 */
    public static final int SDK_22 = 22;
    /** Android 6.0 */
    public static final int SDK_23 = 23;
    /** Android 4.4 (KitKat) */
    private static final int SDK_19 = 19;
    /** Android 4.3 (Jelly Bean) */
    private static final int SDK_18 = 18;
    /** Android 7.0 */
    public static final int SDK_24 = 24;
    /** Android 7.1 */
    public static final int SDK_25 = 25;
    /** Android 8.0 (Oreo) */
    public static final int SDK_26 = 26;
    /** Android 8.1 (Oreo) */
    public static final int SDK_27 = 27;
    /** Android 9.0 (Pie) */
    public static final int SDK_28 = 28;
    /** Android 4.4W (KitKat) */
    public static final int SDK_20 = 20;

    /**
     * 当前API是否不小于7（android 2.1）
     */
    public static boolean isAtLeastSdk7() {
        // Each isAtLeastSdkN method is a plain greater-or-equal comparison with level N, so it is
        // true on that release and every later one; levels 7 to 16 use framework VERSION_CODES,
        // and 17 and up use the constants above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * 当前API是否不小于8（android 2.2）
     */
    public static boolean isAtLeastSdk8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 当前API是否不小于9（android 2.3）
     */
    public static boolean isAtLeastSdk9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * 当前API是否不小于11（android 3.0）
     */
    public static boolean isAtLeastSdk11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 当前API是否不小于12（android 3.1）
     */
    public static boolean isAtLeastSdk12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * 当前API是否不小于13（android 3.2）
     */
    public static boolean isAtLeastSdk13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /**
     * 当前API是否不小于14（android 4.0）
     */
    public static boolean isAtLeastSdk14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * 当前API是否不小于16（android 4.1）
     */
    public static boolean isAtLeastSdk16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 当前API是否不小于17（android 4.2）
     */
    public static boolean isAtLeastSdk17() {
        return Build.VERSION.SDK_INT >= SDK_17;
    }

    /**
     * 当前API是否不小于18（android 4.3）
     */
    public static boolean isAtLeastSdk18() {
        return Build.VERSION.SDK_INT >= SDK_18;
    }

    /**
     * 当前API是否不小于19（android 4.4）
     */
    public static boolean isAtLeastSdk19() {
        return Build.VERSION.SDK_INT >= SDK_19;
    }

    /**
     * 当前API是否不小于20（android 4.4W）
     */
    public static boolean isAtLeastSdk20() {
        return Build.VERSION.SDK_INT >= SDK_20;
    }

    /**
     * 当前API是否不小于21（android 5.0）
     */
    public static boolean isAtLeastSdk21() {
        return Build.VERSION.SDK_INT >= SDK_21;
    }

    /**
     * 当前API是否不小于22（android 5.1）
     */
    public static boolean isAtLeastSdk22() {
        return Build.VERSION.SDK_INT >= SDK_22;
    }

    /**
     * 当前API是否不小于23 M（android 6.0）
     */
    public static boolean isAtLeastSdk23() {
        return Build.VERSION.SDK_INT >= SDK_23;
    }


    /**
     * 当前API是否不小于24 ( android 7.0 )
     */
    public static boolean isAtLeastSdk24() {
        return Build.VERSION.SDK_INT >= SDK_24;
    }

    /**
     * 当前API是否不小于25 (android 7.1)
     */
    public static boolean isAtLeastSdk25() {
        return Build.VERSION.SDK_INT >= SDK_25;
    }
    /**
     * 当前API是否不小于26 ( android 8.0 )
     */
    public static boolean isAtLeastSdk26() {
        return Build.VERSION.SDK_INT >= SDK_26;
    }

    /**
     * 当前API是否不小于27 ( android 8.1 )
     */
    public static boolean isAtLeastSdk27() {
        return Build.VERSION.SDK_INT >= SDK_27;
    }

    /**
     * 当前API是否不小于28 ( android 9.0 )
     */
    public static boolean isAtLeastSdk28() {
        return Build.VERSION.SDK_INT >= SDK_28;
    }

    /**
     * Debug构建签名
     */
    private static final X500Principal DEBUG_CERT_PRINCIPAL = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * 判断是否用Debug证书签名
     */
    public static boolean isSignedWithDebugCert(Context context) {
        // Stays false when the package has no signatures, so a package with none reads as not
        // debug-signed.
        boolean isDebugCert = false;
        try {
            // GET_SIGNATURES makes the returned PackageInfo carry this app's signing certificates;
            // the lookup is for the app's own package name.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signature = packageInfo.signatures;
            for (int i = 0; i < signature.length; i++) {
                // Each Signature holds the encoded certificate, which the X.509 factory parses
                // back so its subject can be compared.
                ByteArrayInputStream stream = new ByteArrayInputStream(signature[i].toByteArray());
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(stream);
                // X500Principal equality compares distinguished names in canonical form, so case
                // and spacing differences in the subject still match; one matching certificate is
                // enough to stop the loop.
                isDebugCert = cert.getSubjectX500Principal().equals(DEBUG_CERT_PRINCIPAL);
                if (isDebugCert) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
            // A lookup or parse failure is reported as not debug-signed rather than thrown to the
            // caller.
            return false;
        }
        return isDebugCert;
    }
}
