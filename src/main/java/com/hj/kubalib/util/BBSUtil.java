package com.hj.kubalib.util;

import com.hj.dictation.util.Logger;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.hj.kubalib.R;
import com.hj.kubalib.view.RecordVoiceView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The forum's addresses, request builders and the shared media, dialog and gesture state of its
 * screens.
 */
public class BBSUtil {

    private static final String TAG = "BBSUtil";

    private static final String LEAGUE_HOST = "http://bbs.example/";
    private static final String LEAGUE_API = LEAGUE_HOST + "api/";
    public static final String LEAGUE_BANNER_ADDRESS = LEAGUE_API + "GetBanner.ashx";
    public static final String LEAGUE_HOT_ADDRESS = LEAGUE_API + "GetHotTopics.ashx";
    public static final String LEAGUE_ADDPOST_ADDRESS = LEAGUE_API + "AddPost.ashx";
    public static final String LEAGUE_ADDPOSTREPLY_ADDRESS = LEAGUE_API + "AddPostReply.ashx";
    public static final String LEAGUE_UPLOAD_IMG_ADDRESS = LEAGUE_API + "UploadImage.ashx";
    public static final String LEAGUE_UPLOAD_AUDIO_ADDRESS = LEAGUE_API + "UploadAudio.ashx";
    public static final String URL_BBSUSER_MESSAGES = LEAGUE_API + "GetUserMessages.ashx?";
    /** The topic page; the topic id is appended. */
    public static final String LEAGUE_DETAIL_ADDRESS = LEAGUE_HOST + "m/topic.aspx?id=";
    /** Signs the user in on the forum's pages: the token, then "&url=" and the page follow. */
    public static final String LEAGUE_BUILD_ADDRESS = LEAGUE_HOST + "m/login.aspx?token=";
    /** Held by the forum's own broadcasts and receivers. */
    public static final String BBS_SELF_PERMISSION = "com.hj.dictation.permission.BBS_SELF";

    private static final int TIMEOUT = 15000;

    private static Context sContext;
    private static ProgressDialog sProgressDialog;
    private static MediaRecorder sRecorder;
    private static MediaPlayer sPlayer;
    private static String sRecordPath;
    private static String sPhotoFromAlbumPath;
    private static String sAttImagePath;

    public static void registerAppContext(Application application) {
        sContext = application.getApplicationContext();
    }

    /** Makes the forum's media folder, where records and photos are kept. */
    public static void loadConfig() {
        File dir = new File(Config.APP_KUBA_MEDIAPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    // ---- requests ----

    public static Hashtable<String, Serializable> generateBannerBBSParams() {
        Hashtable<String, Serializable> params = new Hashtable<String, Serializable>();
        params.put("position", "cover");
        return params;
    }

    public static Hashtable<String, Serializable> generateHotBBS(long boardId, long userId, int page, int pageSize) {
        Hashtable<String, Serializable> params = new Hashtable<String, Serializable>();
        params.put("boardID", boardId);
        params.put("userID", userId);
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);
        return params;
    }

    public static HashMap<String, Object> generateReplyBBSParams(Context context, long topicId, String content,
            String picPath, String voicePath, int voiceTime, String token) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("topicID", topicId);
        params.put("content", content);
        params.put("imgPath", picPath == null ? "" : picPath);
        params.put("audioPath", voicePath == null ? "" : voicePath);
        params.put("audioTime", voiceTime);
        params.put("token", token);
        return params;
    }

    public static HashMap<String, Object> generateGradeBBS(Context context, long topicId, String content, int postId,
            int parentId, long replyUserId, String token) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("topicID", topicId);
        params.put("content", content);
        params.put("postID", postId);
        params.put("parentID", parentId);
        params.put("replyUserID", replyUserId);
        params.put("token", token);
        return params;
    }

    public static String generateClassJSonParams(Map<String, ?> params) {
        return new JSONObject(params).toString();
    }

    /** A media upload: one line of JSON naming the sender and the type, then the file's bytes. */
    public static byte[] generatePicByte(long userId, byte[] pic, String mediaType, String token) {
        return generateMediaBytes(userId, pic, mediaType, token);
    }

    public static byte[] generateRecordByte(long userId, byte[] record, String mediaType, String token) {
        return generateMediaBytes(userId, record, mediaType, token);
    }

    private static byte[] generateMediaBytes(long userId, byte[] data, String mediaType, String token) {
        try {
            Map<String, Object> head = new HashMap<String, Object>();
            head.put("userID", userId);
            head.put("type", mediaType);
            head.put("token", token);
            head.put("length", data == null ? 0 : data.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write((new JSONObject(head).toString() + "\n").getBytes("UTF-8"));
            if (data != null) {
                out.write(data);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return new byte[0];
        }
    }

    public static String postContentBody(String url, String body) {
        try {
            return postContentBody(url, body.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /** POSTs body; gives the answer, "timeout" when the server is too slow, "" on other failures. */
    public static String postContentBody(String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (SocketTimeoutException e) {
            return "timeout";
        } catch (Exception e) {
            Logger.error(TAG, "post " + url + ": " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static byte[] readFromSD(String path) {
        try {
            return readAll(new FileInputStream(path));
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return null;
        }
    }

    // ---- pictures ----

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap smallBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return decodeSampledBitmapFromResource(path, 240, 240);
    }

    public static String generateAttImagePath(Context context) {
        loadConfig();
        sAttImagePath = Config.APP_KUBA_MEDIAPATH + File.separator + "att_" + System.currentTimeMillis() + ".jpg";
        return sAttImagePath;
    }

    public static void setPhotoFromAlbumPath(String path) {
        sPhotoFromAlbumPath = path;
    }

    public static void deleteUploadPic() {
        deleteFile(sAttImagePath);
        sAttImagePath = null;
        sPhotoFromAlbumPath = null;
    }

    /** True (after a toast) when there is no writable external storage. */
    public static boolean showNoSDCardToast(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        Toast.makeText(context, R.string.record_error_no_sd, Toast.LENGTH_SHORT).show();
        return true;
    }

    // ---- voice record and playback ----

    public static String getRecordPath() {
        return sRecordPath;
    }

    /** Starts an AMR record in the forum's media folder; false when it can't. */
    public static boolean startToRecord() {
        stopRecording();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sRecordPath = null;
            return false;
        }
        loadConfig();
        sRecordPath = Config.APP_KUBA_MEDIAPATH + File.separator + "record_" + System.currentTimeMillis() + ".amr";
        try {
            sRecorder = new MediaRecorder();
            sRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            sRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            sRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            sRecorder.setOutputFile(sRecordPath);
            sRecorder.prepare();
            sRecorder.start();
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "record: " + e);
            stopRecording();
            return false;
        }
    }

    public static void stopRecording() {
        if (sRecorder != null) {
            try {
                sRecorder.stop();
            } catch (Exception e) {
                Logger.error(TAG, "stop record: " + e);
            }
            sRecorder.release();
            sRecorder = null;
        }
    }

    public static void deleteRecord() {
        stopRecording();
        deleteFile(sRecordPath);
    }

    public static void deleteUploadRecord() {
        deleteRecord();
        sRecordPath = null;
    }

    public static void startPlay(final RecordVoiceView view) {
        stopPlay();
        if (sRecordPath == null) {
            return;
        }
        try {
            sPlayer = new MediaPlayer();
            sPlayer.setDataSource(sRecordPath);
            sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    view.stopPlay();
                }
            });
            sPlayer.prepare();
            sPlayer.start();
        } catch (Exception e) {
            Logger.error(TAG, "play: " + e);
        }
    }

    public static void stopPlay() {
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (Exception e) {
                Logger.error(TAG, "stop play: " + e);
            }
            sPlayer.release();
            sPlayer = null;
        }
    }

    private static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    // ---- progress dialog ----

    public static void showmProgressDialog(Context context, String message, boolean cancelable) {
        dismissmProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(message);
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.show();
    }

    public static boolean isProgressShow() {
        return sProgressDialog != null && sProgressDialog.isShowing();
    }

    public static void dismissmProgressDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                try {
                    sProgressDialog.dismiss();
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
            sProgressDialog = null;
        }
    }

    // ---- gestures ----

    /** A touch on the page outside the input puts the soft keyboard away. */
    public static void setGestureDetector(MotionEvent event, Activity activity) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
