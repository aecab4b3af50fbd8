/*
 * Subscribes the user to programs, and unsubscribes, in two independent ways. Remote calls post
 * form parameters to the dictation API and report back through the caller's
 * AsyncHttpResponseHandler. Local calls keep subscriptions in the database under favoritesUserId
 * and mirror them in the application's shared programIds collection. Local subscribe and
 * unsubscribe check and update programIds, but localIsSubProgram reads only the database, so the
 * two must stay in step.
 */
package com.hj.dictation.io.provider;

import android.content.Context;
import android.util.Log;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.HttpUtils;
import com.quavivik.account.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubOrUnsubProgram
{
	public static void subProgram(Context ctx, String topicID, AsyncHttpResponseHandler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		// Appending "" turns the id into its string form for the form field.
		params.put("userId", AccountManager.instance().getUserId() + "");
		params.put("userName", AccountManager.instance().getUserName());
		params.put("topicId", topicID);
		HttpUtils.post("http://api.dictation.example/api/Mobile.ashx/?op=SubTopicNew&version=3", params, handler);
	}

	public static void unSubProgram(Context ctx, String topicID, AsyncHttpResponseHandler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", AccountManager.instance().getUserId() + "");
		params.put("topicId", topicID);

		HttpUtils.post("http://api.dictation.example/api/Mobile.ashx/?op=DisSubTopic&version=3", params, handler);

	}

	public static void isSubProgram(Context ctx, String menuID, AsyncHttpResponseHandler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		// Field names here are userID and menuID, cased differently from the userId field of the
		// other two requests.
		params.put("userID", AccountManager.instance().getUserId() + "");
		params.put("menuID", menuID);
		HttpUtils.post("http://api.dictation.example/api/Mobile.ashx/?op=MenuIsSub&version=3", params, handler);

	}

	/** The user id that device-side subscriptions are kept under: the signed-in account's, else "localUser". */
	public static String favoritesUserId()
	{
		return AccountManager.instance().isLogin() ? AccountManager.instance().getUserId() + "" : "localUser";
	}

	public static void localSubProgram(Context ctx, Program p)
	{
		DbManager mDbManager = new DbManager(ctx);
		// The in-memory collection is the duplicate guard: an id already present is only logged
		// and nothing is written to the database.
		if (DictationApplication.getInstance().programIds.contains(p.ID))
		{
			Log.e("localUser", "节目重复订阅1 ： " + p.Name);
		} else
		{
			DictationApplication.getInstance().programIds.add(p.ID);
			mDbManager.saveProgramToUser(p, favoritesUserId());
			Log.i("localUser", "订阅节目2 ： " + p.Name);
			Log.i("localUser", "已订阅节目3 ： " + DictationApplication.getInstance().programIds.size() + "个，" + DictationApplication.getInstance().programIds.toString());
		}
	}

	public static void localUnSubProgram(Context ctx, Program p)
	{
		DbManager mDbManager = new DbManager(ctx);
		// remove returns true while it finds an occurrence, so the loop clears every copy of the
		// id; the database row is removed even when none was found.
		while (DictationApplication.getInstance().programIds.remove(p.ID))
		{
			Log.i("localUser", "取消订阅节目4 ： " + p.Name);
		}
		mDbManager.removeFavoriteProgram(favoritesUserId(), p.ID);
		Log.i("localUser", "已订阅节目5 ： " + DictationApplication.getInstance().programIds.size() + "个，" + DictationApplication.getInstance().programIds.toString());
	}

	public static boolean localIsSubProgram(Context ctx, String topicID)
	{
		boolean result = false;
		DbManager mDbManager = new DbManager(ctx);
		// Loads every favorite for the current user id and scans them in order for an ID exactly
		// equal to topicID.
		List<Program> programs = mDbManager.getFavoritePrograms(favoritesUserId());
		for (int i = 0; i < programs.size(); i++)
		{
			Program program = programs.get(i);
			if (program.ID.equals(topicID))
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
