/*
 * Keeps server JSON responses on disk as text files, each paired with a timestamp file so callers
 * can tell whether a cached response is older than three hours. A caller checks
 * isProgramsDateExpiry or isDictationsDateExpiry, fetches and stores with the matching set method
 * when expired, and otherwise reads with the matching get method. These methods build the same
 * file names from the same argument list, so get, set and expiry calls for one request must pass
 * identical arguments. The directory is chosen once per instance in the constructor, and every
 * file lives directly inside it.
 */
package com.hj.dictation.io.provider;

import android.content.Context;
import android.os.Environment;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.util.FileUtil;

import java.io.File;
import java.util.Date;

public class JsonCache
{
	/**
	 * 3 × 3600 × 1000 = 10,800,000 milliseconds, that is three hours; a stamp older than this
	 * counts as expired.
	 */
	private static final long TIME_OUT = 3 * 3600 * 1000;
	private static JsonCache instance;
	private File cacheDir;

	/**
	 * Returns the stored instance when one is set; otherwise builds a fresh JsonCache from the
	 * given context.
	 */
	public static JsonCache getInstance(Context context)
	{
		if (instance == null)
			return new JsonCache(context);
		return instance;
	}

	/**
	 * Uses AppConfig.DATA_DIR when external storage is mounted, else the app's internal cache
	 * directory, taken from the context or, with a null context, from the application instance;
	 * the directory is created if missing, and a failed mkdirs is not checked.
	 */
	public JsonCache(Context context)
	{
		// 如果有SD卡则在SD卡中建一个JSON缓存目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			cacheDir = new File(AppConfig.DATA_DIR);

		} else
		{
			// 没有的话则放在context.getCacheDir()目录下
			if (context != null)
			{
				cacheDir = context.getCacheDir();
			} else
			{
				cacheDir = DictationApplication.getInstance().getCacheDir();
			}
		}
		if (cacheDir != null && !cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * @Title: getProgramsJsonCacheFile
	 * @Description: 获得节目缓存数据
	 */
	public String getProgramsJsonCacheFile(String topicclass, String authority, String pageindex, String size)
	{
		File f = getProgramsJsonFile(topicclass, authority, pageindex, size);
		return getJsonCacheFile(f);
	}

	/**
	 * @Title: getDictationsJsonCacheFile
	 * @Description: 获取听写缓存数据
	 */
	public String getDictationsJsonCacheFile(String ids, String authority, String size)
	{
		File f = getDictationsJsonFile(ids, authority, size);
		return getJsonCacheFile(f);
	}

	/**
	 * @Title: getJsonCacheFile
	 * @Description: 读取文件
	 */
	public String getJsonCacheFile(File f)
	{
		// A missing file yields null, so callers must treat null as a cache miss.
		if (!f.exists()) return null;
		else
		{
			return FileUtil.readFileText(f);
		}
	}

	/**
	 * @Title: setProgramsJsonCacheFile
	 * @Description: 设置节目缓存数据
	 */
	public void setProgramsJsonCacheFile(String topicclass, String authority, String pageindex, String size, String json)
	{
		// The data is written before the stamp, so the stamp records when the current content was
		// stored.
		File programsjson = getProgramsJsonFile(topicclass, authority, pageindex, size);
		setJsonCacheFile(programsjson, json);
		File programsdate = getProgramsDateFile(topicclass, authority, pageindex, size);
		overwriteDateFile(programsdate);
	}

	/**
	 * @Title: setDictationsJsonCacheFile
	 * @Description: 听写缓存数据
	 */
	public void setDictationsJsonCacheFile(String ids, String authority, String size, String json)
	{
		File programsjson = getDictationsJsonFile(ids, authority, size);
		setJsonCacheFile(programsjson, json);
		File programsdate = getDictationsDateFile(ids, authority, size);
		overwriteDateFile(programsdate);
	}

	/**
	 * @Title: setJsonCacheFile
	 * @Description: 修改文件内容
	 */
	public void setJsonCacheFile(File f, String json)
	{
		// Deletes first so the write starts from an empty file rather than mixing with older
		// content.
		if (f.exists()) f.delete();
		FileUtil.writeTextToFile(json, f);
	}

	/**
	 * @Title: overwriteDateFile
	 * @Description: 修改时间标记文件
	 */
	public void overwriteDateFile(File f)
	{
		if (f.exists()) f.delete();
		// Stores the current time as epoch milliseconds in decimal text, the form isDateExpiry
		// parses back.
		FileUtil.writeTextToFile(String.valueOf(new Date().getTime()), f);
	}

	/**
	 * @Title: isProgramsDateExpiry
	 * @Description: 获取时间标记文件是否过期
	 */
	public boolean isProgramsDateExpiry(String topicclass, String authority, String pageindex, String size)
	{
		File programsdate = getProgramsDateFile(topicclass, authority, pageindex, size);
		return isDateExpiry(programsdate);
	}

	/**
	 * @Title: isDictationsDateExpiry
	 * @Description:获取时间标记文件是否过期
	 */
	public boolean isDictationsDateExpiry(String ids, String authority, String size)
	{
		File programsdate = getDictationsDateFile(ids, authority, size);
		return isDateExpiry(programsdate);
	}

	/**
	 * @Title: isDateExpiry
	 * @Description: 获取时间标记文件是否过期
	 */
	public boolean isDateExpiry(File f)
	{
		// Starts as expired, so a missing stamp file reports expired and forces a refresh.
		boolean flag = true;
		if (f.exists())
		{
			String time = FileUtil.readFirstLine(f);
			long now = new Date().getTime();
			try
			{
				long savetime = Long.parseLong(time);
				// Example: saved at 1,000,000 and now 10,900,000 gives 9,900,000, not above
				// 10,800,000, so not expired; now at 11,800,001 would be expired.
				flag = now - savetime > TIME_OUT;
			} catch (NumberFormatException e)
			{
				// A stamp whose first line isn't a decimal long is treated as expired rather than
				// failing.
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * @Title: getProgramsDateFile
	 * @Description: 获取时间文件
	 */
	private File getProgramsDateFile(String topicclass, String authority, String pageindex, String size)
	{
		// With arguments "5", "1", "2", "20" this names p_date_5_1_2_20, which pairs with
		// p_data_5_1_2_20 from getProgramsJsonFile.
		return getFile("p_date_" + topicclass + "_" + authority + "_" + pageindex + "_" + size);
	}

	/**
	 * @Title: getProgramsJsonFile
	 * @Description: 获取节目缓存文件
	 */
	private File getProgramsJsonFile(String topicclass, String authority, String pageindex, String size)
	{
		return getFile("p_data_" + topicclass + "_" + authority + "_" + pageindex + "_" + size);
	}

	/**
	 * @Title: getDictationsDateFile
	 * @Description: 获取作业时间标记文件
	 */
	private File getDictationsDateFile(String tagId, String userid, String size)
	{
		// The d_ prefix keeps dictation files apart from program files in the same directory.
		return getFile("d_date_" + tagId + "_" + userid + "_" + size);
	}

	/**
	 * @Title: getDictationsJsonFile
	 * @Description: 获取作业缓存文件
	 */
	private File getDictationsJsonFile(String tagId, String userid, String size)
	{
		return getFile("d_data_" + tagId + "_" + userid + "_" + size);
	}

	/**
	 * @Title: getFile
	 * @Description: 获取文件
	 */
	private File getFile(String fileName)
	{
		return new File(cacheDir, fileName);
	}

	/**
	 * @Title: deleteCache
	 * @Description: 删除文件
	 */
	private boolean deleteCache(File f)
	{
		return f.delete();
	}

	/**
	 * @Title: clear
	 * @Description: 清除所有文件缓存
	 */
	public void clear()
	{
		// Deletes every entry directly inside cacheDir, not only files made by this class;
		// listFiles gives null when the directory can't be listed, and that case is skipped.
		// Delete results are ignored.
		File[] files = cacheDir.listFiles();
		if (files != null) for (File file : files)
		{
			deleteCache(file);
		}

	}
}
