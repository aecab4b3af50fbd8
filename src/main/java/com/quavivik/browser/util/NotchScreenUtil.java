/*
 * Reports whether the device screen has a notch, only on API 23 and above and only for three
 * brands matched against Build.BRAND. Each brand has its own check: one reads a system feature
 * flag, the other two call a vendor class found by reflection. Any other brand, or a check that
 * throws in the reflective paths, reports no notch.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.os.Build;

import com.quavivik.common.util.LogUtil;

import java.lang.reflect.Method;

public class NotchScreenUtil {
    /**
     * Below this API level hasNotch returns false without any brand check.
     */
    public static final int MIN_NOTCH_SDK = 23;

    private static final String OPPO_BRAND = "OPPO";
    private static final String VIVO_BRAND = "vivo";
    private static final String HUAWEI_BRAND = "Huawei";

    public static boolean isSupportedSdk(){
        return android.os.Build.VERSION.SDK_INT >= MIN_NOTCH_SDK;
    }

    /**
     * is has notch in android notch screen device
     * oppo/vivo/huawei
     *
     * @param context
     * @return
     */
    public static boolean hasNotch(Context context){
        boolean hasNotch = false;
        String brand = android.os.Build.BRAND;
        // The brand is logged on every call, before the SDK check.
        LogUtil.error("NotchTool", "brand = " + brand);

        //only check on supported sdk
        if(!isSupportedSdk()){
            return false;
        }

        // Brands are compared ignoring case, so the constants' differing capitalisation does not
        // matter.
        if(OPPO_BRAND.equalsIgnoreCase(brand)){
            hasNotch = hasOppoNotch(context);
        } else if(VIVO_BRAND.equalsIgnoreCase(brand)){
            hasNotch = hasVivoNotch(context);
        } else if(HUAWEI_BRAND.equalsIgnoreCase(brand)){
            hasNotch = hasHuaweiNotch(context);
        }
        return hasNotch;
    }

    /**
     * oppo
     * @param context
     * @return
     */
    private static boolean hasOppoNotch(Context context){
       // Relies on a vendor-defined system feature name reported by the PackageManager.
       return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * vivo
     * @param context
     * @return
     */
    private static boolean hasVivoNotch(Context context){
        boolean hasNotch = false;
        try{
            ClassLoader cl = context.getClassLoader();
            // Loaded through the app's class loader; where the class is absent the exception is
            // caught and false returned.
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = ftFeature.getDeclaredMethods();
            if(methods != null){
                for (int i = 0; i < methods.length; i++){
                    Method m = methods[i];
                    // Methods are matched by name only, ignoring case and parameter types, and the
                    // first match is invoked.
                    if (m.getName().equalsIgnoreCase("isFeatureSupport")){
                        // Invoked as a static method with a single int argument; the result is
                        // cast to boolean, and any failure falls to the catch below.
                        return hasNotch = (boolean)m.invoke(ftFeature, 0x20);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return hasNotch;
    }

    /**
     * huawei
     * @param context
     * @return
     */
    private static boolean hasHuaweiNotch(Context context){
        boolean hasNotch = false;
        try{
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method[] methods = hwNotchSizeUtil.getDeclaredMethods();
            if(methods != null){
                for (int i = 0; i < methods.length; i++){
                    Method m = methods[i];
                    if (m.getName().equalsIgnoreCase("hasNotchInScreen")){
                        // Invoked as a static method with no arguments.
                        return hasNotch = (boolean)m.invoke(hwNotchSizeUtil);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return hasNotch;
    }
}
