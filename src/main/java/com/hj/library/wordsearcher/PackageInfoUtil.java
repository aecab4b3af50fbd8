/*
 * Static helpers that read the app's own package record and the device's build fields. The package
 * lookups catch any exception, print it and fall back to an empty string or table, so callers
 * never see an exception from them.
 */
package com.hj.library.wordsearcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Hashtable;

public class PackageInfoUtil 
{
	
	public static String getVersionName( Context context )
	{
		PackageManager pm = context.getPackageManager();
		String strReturn = "";
		try 
		{
		    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
		    strReturn = pi.versionName;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			strReturn = "";
		}
		
		return strReturn;
	}
	
	
	public static String getPackageName( Context context )
	{
		PackageManager pm = context.getPackageManager();
		String strReturn = "";
		try 
		{
		    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
		    strReturn = pi.packageName;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			strReturn = "";
		}
		
		return strReturn;
	}
	
	
	@SuppressWarnings("unchecked")
	public static Hashtable getPackageInfoMap( Context context )
	{
		// Hashtable rejects null values. If versionName is null, the third put throws, the
		// exception is caught, and the table is returned holding only the first two keys.
		Hashtable ht = new Hashtable( );
		
		PackageManager pm = context.getPackageManager();
		try 
		{
		    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);

		    String strPackageName = pi.packageName;
		    int nVecsion = pi.versionCode;
		    String strVecsionName = pi.versionName;

		    ht.put( "package_name", strPackageName );
		    // version_code is stored as a boxed Integer, while the other two entries are strings.
		    ht.put( "version_code", nVecsion );
		    ht.put( "version_name", strVecsionName );

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return ht;
	}
	

	public static String getDeviceId(Context context) 
	{
		// A null context returns null instead of throwing; a non-null context goes on to the
		// telephony service.
		if( context == null )
		{
			return null;
		}
		
		TelephonyManager tm = ( TelephonyManager ) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	
	public static String getModel() {
		return Build.MODEL;
	}
	
	
	public static String getSdkVersion()
	{
		return Build.VERSION.SDK;
	}
	
	
	public static String getReleaseVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	
	
	/**
	 * A 1.x release such as "1.6" returns false; "10" or "11" return true.
	 */
	public static boolean isReleaseNotOne()
	{
		String strRelVersion = Build.VERSION.RELEASE;
		
		if( strRelVersion.startsWith( "1." ) )
		{
			return false;
		}
		
		return true;			
	}
	
	
	/**
	 * This is the negation of isReleaseNotOne, so a release of "1.6" gives true.
	 */
	public static boolean isReleaseOne()
	{
		return !isReleaseNotOne();
	}
	
	
	public static String getSystemVersion()
	{
		String strVersion = "";
		// For example, release "9" and SDK "28" produce "9,28".
		strVersion += getReleaseVersion();
		strVersion += ",";
		strVersion += getSdkVersion();
		return strVersion;
	}
    
}
