/*
 * Static helpers that check whether another app is installed, launch it through its PackageManager
 * launch intent, or open an app-market details page for a package.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class AppInstallUtil {
	
	/**
	 * 判断app是否已安装
	 */
	public static boolean isAppInstalled(Context context,String packageName){
		boolean installed=false;
		
		// A null or empty package name returns false without asking the PackageManager.
		if(packageName==null || "".equals(packageName)){
			return installed;
		}
		
		try {
			PackageManager pm=context.getPackageManager();
			if(pm!=null){
				// The returned info is ignored; only whether the lookup throws
				// NameNotFoundException decides the result.
				pm.getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
			}
			installed=true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return installed;
	}
	
	/**
	 * 启动app
	 */
	public static boolean launchApp(Context context,String packageName){
		boolean success=false;
		
		// Any exception from resolving or starting the launch intent is caught, printed and
		// reported as false.
		try {
			PackageManager pm=context.getPackageManager();
			if(pm!=null){
				Intent intent=pm.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
				success=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * 启动app not check exists
	 */
	public static void launchAppNoCheck(Context context,String packageName){
		// Unlike launchApp, any exception from starting the activity reaches the caller.
		PackageManager pm=context.getPackageManager();
		if(pm!=null){
			Intent intent=pm.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 打开应用市场app detail
	 */
	public static void openMarket(Context context,String packageName){
		try{  
            // The package name is appended as the id query parameter of a market details URI.
            Uri uri = Uri.parse("market://details?id=" + packageName);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            context.startActivity(intent);  
        }catch(Exception e){  
            // Reached when starting the market intent throws, for example when no activity handles
            // the URI; a short toast is shown instead.
            Toast.makeText(context, "对不起，您可能没有安装任何应用市场！",  
                    Toast.LENGTH_SHORT).show();  
        }  
	}
}
