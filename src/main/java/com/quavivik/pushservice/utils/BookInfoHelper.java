/*
 * Stores one JSON object per application inside a JSON array persisted through BookFileUtils. Each
 * lookup rereads and reparses the whole file and returns the first record whose APPID matches
 * after getAppPackageName removes the first "a:" and trims. saveBookStatus overwrites the stored
 * array as a whole.
 */
package com.quavivik.pushservice.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookInfoHelper {
	public static void saveBookStatus(JSONArray jarray){
		try{
			BookFileUtils.writeBookInfo(jarray.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getBookTime(String appID){
		JSONObject jobj=getBookObject(appID);
		if(jobj==null){
			return null;
		}
		
		try {
			// A missing BOOK_TIME key makes getString throw JSONException; that case returns null,
			// the same as an empty value.
			String time=jobj.getString(BookColumn.BOOK_TIME);
			if(time!=null&&!"".equals(time)){
				return time;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 如果上次预定时间大于7天，则要预定，小于7天不需要再预定
	 * @param appID
	 */
	public static boolean isNeedBook(String appID,String currentUserID){
		ABCLogger.d(">>>>>>>isNeedBook  appid= "+appID+" 1");
		JSONObject jobj=getBookObject(getAppPackageName(appID));
		
		if(jobj!=null){
			try {
				// 比较当前用户是否一致
				String userID = jobj.getString(BookColumn.USERID);
				// getUserID drops a leading "u:" and maps null to "", so "u:42" matches "42"; a
				// different user forces a new booking.
				if (!getUserID(userID).equals(getUserID(currentUserID))) {
					ABCLogger.d(">>>>>>>isNeedBook  currentUserID= "
							+ currentUserID + " userID=" + userID);
					return true;
				}
				
				String objectTime=jobj.getString(BookColumn.BOOK_TIME);
				ABCLogger.d(">>>>>>>isNeedBook  appid= "+appID+" 2 objectTime="+objectTime);
				
				if(objectTime!=null&&!"".equals(objectTime)){
					// Both strings are cut to their date part, so this counts calendar days: a
					// booking six days old gives -6, which needs no rebooking, while seven days
					// gives -7 and falls through to true.
					long diffDays=DateUtil.differenceDays(objectTime, DateUtil.getNowDateTimeStringEn2()).longValue();
					
					ABCLogger.d(">>>>>>>isNeedBook  appid= "+appID+" 3 diffDays="+diffDays);

					if(Math.abs(diffDays)<7){
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public enum BookStatus{
		NoBook,AppBooked,UserBooked//未预定，应用预定，绑定预定
	}
	
	public static BookStatus getBookStatus(String appID){
		JSONObject jobj=getBookObject(getAppPackageName(appID));
		if(jobj==null){
			return BookStatus.NoBook;
		}
		try {
			// A missing USERID key throws and ends as NoBook; an empty USERID means AppBooked, and
			// any other value means UserBooked.
			String userID=jobj.getString(BookColumn.USERID);
			if(userID!=null&&"".equals(userID)){
				return BookStatus.AppBooked;
			}else{
				return BookStatus.UserBooked;
			}
		} catch (JSONException e) {
		}
		return BookStatus.NoBook;
	}
	
	
	
	public static JSONObject getBookObject(String appID){
		String filecontent=BookFileUtils.readBookInfo();
		
		if(filecontent!=null&&!"".equals(filecontent)){
			JSONArray jarray;
			try {
				// Malformed JSON, or a record without APPID, aborts the whole scan through the
				// catch, so later records are never checked and null is returned.
				jarray = new JSONArray(filecontent);
			
			for(int i=0;i<jarray.length();i++){
				JSONObject jobj=jarray.getJSONObject(i);
				String oneAppid=jobj.getString(BookColumn.APPID);
				if(getAppPackageName(appID).equals(getAppPackageName(oneAppid))){//如果是这个appid存在
					return jobj;
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static String getAppPackageName(String appid){
		if(appid==null){
			return "";
		}else{
			return appid.replaceFirst("a:", "").trim();
		}
	}
	public static String getUserID(String userID){
		if(userID==null){
			return "";
		}else if(userID.startsWith("u:")){
			return  userID.substring(2);
		}else{
			return userID;
		}
	}
}
