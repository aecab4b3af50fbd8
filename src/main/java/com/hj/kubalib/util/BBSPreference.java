/*
 * Static helpers that read and write one private SharedPreferences file named by BBS_PREFERENCE.
 * The generic string and int accessors return early on a null context or an empty key. The other
 * accessors build their key from a prefix plus a board or user id, so each board or user gets its
 * own entry. Every write uses commit, and each getter supplies its own default when the key is
 * missing.
 */
package com.hj.kubalib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class BBSPreference {

    /** 本地偏好设置标记 */
    public static String BBS_PREFERENCE = "bbs_preference";
    /** 本版发文数量偏好设置前缀 */
    public static String POST_LOCAL_COUNT = "post_local_count";
    /** 进入过该版块偏好设置标记 */
    public static String HAS_ENTER = "has_enter";

    /**
     * The key names are public static fields that are not final. Reassigning one moves reads and
     * writes to a new key, leaving values saved under the old name unread.
     */
    public static String TAG_JSON_PREFERENCE = "tag_json_preference";
    public static String ACCESS_TO_POST = "access_to_post";
    /**
     * Written with putLong; it must be read with getLong, since SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    public static String LAST_BOARDID = "last_boardid";
    public static String REPLYID = "replyid";    
    public static String LEVELID = "levelid";
    public static String FROMBBS = "frombbs";
    
    //Save data.
    public static void setPreference(Context context, String key,String value){
    	// Bad input returns silently and stores nothing. A null value passed to putString removes
    	// the key instead.
    	if (TextUtils.isEmpty(key) || context ==null ) {
            return;
        }
    	SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its success result is
        // ignored.
        editor.commit();
    }
    
    //Save data.
    public static void setPreference(Context context, String key, int value){
    	if (TextUtils.isEmpty(key) || context ==null ) {
            return;
        }
    	SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    //get local data.
    public static String getPreference(Context context, String key){
    	// Returns null both for bad input and for a missing key, so the two cases cannot be told
    	// apart.
    	if (TextUtils.isEmpty(key) || context ==null ) {
    		return null;
    	}
    	SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
    	return prefer.getString(key,null);
    }
    
    //get local data.
    public static int getPreferenceInt(Context context, String key){
    	// Returns -1 for bad input, a missing key or a stored -1 alike.
    	if (TextUtils.isEmpty(key) || context ==null ) {
    		return -1;
    	}
    	SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
    	return prefer.getInt(key,-1);
    }
    
    /**
     * @param context
     * @param boardId
     * @param num 牌子拥有的新发布文章个数
     */
    public static void setLocalPostCount(Context context, int boardId, int num) {
        // No null guard here: a null context throws NullPointerException. Board 12 is stored under
        // "post_local_count12", and a missing entry reads as 0.
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putInt(POST_LOCAL_COUNT + boardId, num);
        editor.commit();
    }
    
    /**
     * @param context
     * @param boardId
     * @return 从本地获得的当前版块的新发布的文章个数
     */
    public static int getLocalPostCount(Context context, int boardId) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        return prefer.getInt(POST_LOCAL_COUNT + boardId, 0);
    }
    
    /**
     * @param context
     * @param boardId
     * @param isEntered 牌子是否已经被进入过
     */
    public static void setBoardEnter(Context context, int boardId, boolean isEntered) {
        // Board 12 is stored under "has_enter12", and a missing entry reads as false.
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putBoolean(HAS_ENTER + boardId, isEntered);
        editor.commit();
    }
    
    public static boolean getBoardEnter(Context context, int boardId) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        return prefer.getBoolean(HAS_ENTER + boardId, false);
    }
    
    public static void setTagJson(Context context, long uid, String json) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        // User 42 is stored under "tag_json_preference42"; getTagJson returns "" rather than null
        // when nothing is saved.
        editor.putString(TAG_JSON_PREFERENCE + uid, json);
        editor.commit();
    }
    
    public static String getTagJson(Context context, long uid) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        return prefer.getString(TAG_JSON_PREFERENCE + uid, "");
    }
    
    public static void setAccessTime(Context context, long time) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        // Stored as a long; getLastAccessTime returns 0 when nothing has been saved.
        editor.putLong(ACCESS_TO_POST, time);
        editor.commit();
    }
    
    public static long getLastAccessTime(Context context) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        return prefer.getLong(ACCESS_TO_POST, 0);
        
    }
    public static void setLastBoard(Context context, long boardId) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.putLong(LAST_BOARDID, boardId);
        editor.commit();
    }
    
    /**
     * The cast to int keeps only the low 32 bits, so a stored id outside the int range comes back
     * changed.
     */
    public static int getLastBoard(Context context) {
        SharedPreferences prefer = context.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
        // setLastBoard stores the value as a long
        return (int) prefer.getLong(LAST_BOARDID,0);
        
    }
    
    public static int getReplyID(Context mContext){
		SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
	    // Falls back to the fixed constant shown when no reply id has been saved.
	    return prefer.getInt(REPLYID, 133721224);
	}
	
    public static void setReplyID(Context mContext,int id){
    	SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
		Editor editor = prefer.edit();
        editor.putInt(REPLYID, id);
        editor.commit();
	}
	
    
    public static int getLevelID(Context mContext){
		SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
	    // Returns 0 when no level id has been saved.
	    return prefer.getInt(LEVELID, 0);
	}
	
    
    public static void setLevelID(Context mContext,int levelid){
		SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
		Editor editor = prefer.edit();
        editor.putInt(LEVELID, levelid);
        editor.commit();
	}
    
    public static boolean getIsFromBBS(Context mContext){
		SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
	    // Returns false until setIsFromBBS has stored a value.
	    return prefer.getBoolean(FROMBBS, false);
	}
	
	public static void setIsFromBBS(Context mContext,boolean isFromBBS){
		SharedPreferences prefer = mContext.getSharedPreferences(BBS_PREFERENCE, Context.MODE_PRIVATE);
		Editor editor = prefer.edit();
        editor.putBoolean(FROMBBS, isFromBBS);
        editor.commit();
	}
    
}
