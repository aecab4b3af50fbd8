/*
 * Static helpers that read facts about the installed app: whether external storage is mounted, two
 * manifest meta-data values with fallbacks, and the app's version code. The public getters go
 * through readMetaData, remove curly braces and turn any failure into a default.
 */
package com.quavivik.framework.automaticupdate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

public class AppInfoUtils
{
    public static boolean isSdCardMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Any exception is swallowed, such as a null from readMetaData reaching replaceAll or a
     * non-String value failing the cast. Empty or missing values fall back to "acme".
     */
    public static String getChannel(Context ctx)
    {
        String channel = "";

        try
        {
            channel = readMetaData(ctx,"UMENG_CHANNEL");
            // Braces are removed, so a value of "{abc}" becomes "abc".
            channel = channel.replaceAll("\\{", "");
            channel = channel.replaceAll("\\}", "");
        }
        catch (Exception e)
        {

        }

        if (channel == null || channel.length() == 0)
        {
            channel = "acme";
        }


        return channel;
    }

    /**
     * Works the same way as getChannel but reads VERSION_UPGRADE_BROADCAST, falling back to the
     * fixed action string when the value is missing, empty or unreadable.
     */
    public static String getUpgradeBroadcastAction(Context ctx)
    {
        String action = "";

        try
        {
            action = readMetaData(ctx,"VERSION_UPGRADE_BROADCAST");
            action = action.replaceAll("\\{", "");
            action = action.replaceAll("\\}", "");
        }
        catch (Exception e)
        {

        }

        if (action == null || action.length() == 0)
        {
            action = "com.hj.dictation.version.broadcast";
        }

        return action;
    }

    /**
     * Returns null when ctx is null or the package lookup fails. If the app has no meta-data,
     * appInfo.metaData is null and the NullPointerException reaches the caller, where the public
     * getters catch it.
     */
    private static String readMetaData(Context ctx, String property)
    {
        String value = null;
        if (ctx != null)
        {
            try
            {
                ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
                        ctx.getPackageName(), PackageManager.GET_META_DATA);

                value = (String) appInfo.metaData.get(property);
            }
            catch (NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns the versionCode of the calling package, or 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try
        {
            packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packInfo != null)
            versionCode = packInfo.versionCode;
        return versionCode;
    }
}
