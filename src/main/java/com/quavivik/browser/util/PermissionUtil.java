/*
 * Checks runtime permissions through ContextCompat: hasAnyPermission returns true as soon as one
 * listed permission is denied, and false only when all are granted or the array is empty.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
	public static boolean hasAnyPermission(Context context,String[] permissions){
		boolean permissionDenied=false;
		// The loop stops at the first denied permission.
		for(String permission:permissions){
			if(isPermissionDenied(context, permission)){
				permissionDenied=true;
				break;
			}
		}
		return permissionDenied;
	}

	private static boolean isPermissionDenied(Context context,String permission){
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
	}
}
