/*
 * Shows the auto-track floating window when overlay drawing is allowed, and otherwise opens the
 * system overlay settings for this app. Below Android M, or when canDrawOverlays returns true, the
 * window is shown at once. dismiss hides the same AutoTrackWindowHelper instance.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public class OverlayPermission
{
	/**
	 * 全埋点请求 overlay 权限
	 */
	public static void requestOverlayPermission(Context pContext)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			boolean isCanDrawOverlays = Settings.canDrawOverlays(pContext);
			if (!isCanDrawOverlays)
			{
				// On O and later the system alert window app-op is also checked, and an allowed or
				// ignored mode counts as permitted. If that check throws, the flag stays false and
				// the settings page opens.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					try
					{
						AppOpsManager appOpsManager = (AppOpsManager) pContext.getSystemService(Context.APP_OPS_SERVICE);
						int appOpsMode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), pContext.getPackageName());
						isCanDrawOverlays = (appOpsMode == AppOpsManager.MODE_ALLOWED || appOpsMode == AppOpsManager.MODE_IGNORED);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				if (isCanDrawOverlays)
				{
					show(pContext);
				}
				else
				{
					// A failure to start the settings activity is only printed, so the window is
					// not shown and the call returns normally.
					try
					{
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + pContext.getPackageName()));
						pContext.startActivity(intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				show(pContext);
			}
		}
		else
		{
			show(pContext);
		}
	}

    public static void dismiss() {
        AutoTrackWindowHelper.getInstance().hide();
    }
	
	private static void show(Context context)
	{
		AutoTrackWindowHelper.getInstance().show(context);
	}
}
