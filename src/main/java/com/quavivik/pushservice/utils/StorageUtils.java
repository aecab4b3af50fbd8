/*
 * Keeps two small files in a share folder under the external storage root: one holds a URL and a
 * key on two lines, the other holds a list of JSON objects, one per line. Writers first require
 * storage mounted for writing, then create the HJApp folder before its share subfolder. Readers
 * treat a missing file or unavailable storage as an empty result. Each write deletes and rewrites
 * the whole file. A separate helper finds the media-store content URI of an audio file from its
 * absolute path.
 */
package com.quavivik.pushservice.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageUtils {

	private static final String HJAPP_PATH = "/HJApp";
	/**
	 * Nested inside HJAPP_PATH; both paths are relative to the external storage root.
	 */
	private static final String SHARE_PATH = HJAPP_PATH + "/share";
	
	private static final String REGISTER_FILE_NAME = "registappinfo";
	private static final String ADDRESS_FILE_NAME = "addressinfo";
	
	/**
	 * Creates only this one folder level. If a plain file already has that name, it is deleted and
	 * a folder is made in its place.
	 */
	public static void initHJAppDirectory() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + HJAPP_PATH;
		File fileDir = new File(path);
		if (!fileDir.exists()){
			fileDir.mkdir();
		}
		
		if (!fileDir.isDirectory()) {
			fileDir.delete();
			fileDir.mkdir();
		}
	}
	
	/**
	 * Must run after initHJAppDirectory, because mkdir does not create missing parent folders.
	 */
	public static void initShareDirectory(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH;
		File fileDir = new File(path);
		if (!fileDir.exists()){
			fileDir.mkdir();
		}
		
		if (!fileDir.isDirectory()) {
			fileDir.delete();
			fileDir.mkdir();
		}
	}
	
	public static String getHJShareDir() {
		// The trailing slash lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/';
	}
	
	/**
	 * A read-only mount counts as not writable here.
	 */
	public static boolean isSDWritable() {
		String sdState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(sdState);
	}
	
	/**
	 * Returns URL then key. Each stays empty when storage is unavailable, the file is missing, or
	 * the file has fewer lines. A read-only mount is enough for reading. Example: a file with
	 * lines A and B yields {A, B}.
	 */
	public static String[] readGetAddressURLKEY(Context context) {
		String[] s = { "", "" };// first url second key
		String sdState = Environment.getExternalStorageState();
		if (!(Environment.MEDIA_MOUNTED.equals(sdState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState))) {
			return s;
		} else {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ ADDRESS_FILE_NAME;
			File infofile = new File(path);
			if (!infofile.exists()) {
				return s;
			} else {
				BufferedReader in = null;
				try {
					in = new BufferedReader(new FileReader(infofile));
					String tempString = null;
					int line = 1;
					while ((tempString = in.readLine()) != null) {
						if (line == 1) {
							s[0] = tempString;
							ABCLogger.d("read from file in sdcard url " + s[0]);
						} else if (line == 2) {
							s[1] = tempString;
							ABCLogger.d("read from file in sdcard key " + s[1]);
							// Stops after the second line, so any further lines are ignored.
							break;
						}
						line++;
					}
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the reader on the exception path as well.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}

		return s;
	}

	/**
	 * Does nothing unless storage is mounted for writing. It writes url, a newline, then key, with
	 * no trailing newline, which is the layout readGetAddressURLKEY expects. A null url or key
	 * becomes the text null through string concatenation.
	 */
	public static void writeGetAddressURLKEY(Context context, String url, String key) {
		ABCLogger.d("writeGetAddressURLKEY url=" + url + " key=" + key);
		String sdState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdState)) {
			initHJAppDirectory();
			initShareDirectory();
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ ADDRESS_FILE_NAME;
			File infofile = new File(path);
			if (infofile.exists()) {
				infofile.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(infofile);
				// getBytes uses the platform default charset, which is also the charset FileReader
				// uses when reading.
				fos.write((url + '\n' + key).getBytes());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	public static void clearGetAddressUrlKey(Context context) {
		String sdState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdState)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ ADDRESS_FILE_NAME;
			File infofile = new File(path);
			if (infofile.exists()) {
				infofile.delete();
			}
		}
	}
	
	/**
	 * A null or empty list leaves the existing file untouched. If the old file cannot be deleted
	 * or a new one cannot be created, the method gives up and writes nothing.
	 */
	public static void writeRegisterUser(ArrayList<JSONObject> newDatas){
		if(newDatas == null || newDatas.size() <= 0) {
			return;
		}
		String sdState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdState)) {
			initHJAppDirectory();
			initShareDirectory();
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ REGISTER_FILE_NAME;
			File infofile = new File(path);
			if (infofile.exists()) {
				if(!infofile.delete()) {
					return;
				}
			}
			
			try {
				infofile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(infofile);
				for(JSONObject obj : newDatas){
						ABCLogger.d("write " + obj.toString());
						// Each object is preceded by a newline, so the file starts with a blank
						// line and then holds one object per line.
						fos.write(("\n" + obj.toString()).getBytes());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
	
	/**
	 * Unlike readGetAddressURLKEY, a read-only mount gives an empty list here.
	 */
	public static ArrayList<JSONObject> readRegisterUser() {
		ArrayList<JSONObject> tmpArray = new ArrayList<JSONObject>();
		
		String sdState = Environment.getExternalStorageState();
		if (!(Environment.MEDIA_MOUNTED.equals(sdState))) {
			return tmpArray;
		} else {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ REGISTER_FILE_NAME;
			File infofile = new File(path);
			if (!infofile.exists()) {
				return tmpArray;
			} else {
				BufferedReader in = null;
				try {
					in = new BufferedReader(new FileReader(infofile));
					String tempString = null;
					while ((tempString = in.readLine()) != null) {
						// Skips the leading blank line that writeRegisterUser leaves.
						if(!TextUtils.isEmpty(tempString)){
							// A line that is not valid JSON throws, which ends the loop. The list
							// then holds only the objects parsed before that line.
							JSONObject object = new JSONObject(tempString);
							tmpArray.add(object);
						}
					}
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}

		return tmpArray;
	}
	
	public static void clearRegisterUser(){
		String sdState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdState)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + SHARE_PATH + '/'
					+ REGISTER_FILE_NAME;
			File infofile = new File(path);
			if (infofile.exists()) {
				infofile.delete();
			}
		}
	}
	
    /**
     * Looks up the audio row whose DATA column equals the given path and builds its content URI
     * from the row id. Returns null when the cursor is null or no row matches.
     */
    public static Uri queryUriforAudio(Context context, String fileAbsoultePath) {
		String where = MediaStore.Audio.Media.DATA + "=?";  
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where,
        		new String[] { fileAbsoultePath }, null);
        int id = -1;
        Uri uri = null;
        if (cursor != null) {  
            cursor.moveToFirst();
            if (!cursor.isAfterLast()){
            	// With a null projection, the first column of the first matching row is read as
            	// the id.
            	id = cursor.getInt(0);
            }
            cursor.close(); 
        }  
        // -1 is the marker for no match.
        if (id != -1) {
            uri = Uri.withAppendedPath(       
            		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));  
            ABCLogger.d(uri.toString());
        }
        return uri;  
    } 

}
