/*
 * A started service that takes a serialized list of DownloadTask objects from an Intent, filters
 * it, and enqueues each new URL through DownloadAppManager into a per-app folder on external
 * storage. The static sDownloadTasks list is shared with the download-complete receiver. The
 * receiver calls checkUrlOnTasks to accept only downloads started here, and removeDownloadTaskById
 * to drop finished or failed ones. When the list becomes empty the service stops. onCreate must
 * run before startDowloadTask adds to the list, and onDestroy cancels every download still tracked
 * in the system DownloadManager.
 */
package com.hj.download;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.hj.spread.R;
import com.hj.utils.Constants;
import com.hj.utils.FileUtils;
import com.hj.utils.LogUtils;
import com.hj.utils.SpreadUtils;
import com.hj.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  APP下载服务
 */
public class DownloadAppService extends Service {

    /*下载列表*/
    private static List<DownloadTask> sDownloadTasks;

    /*放在Intent中传递下载列表的key*/
    public static final String KEY_PUT_DWONLOADTASKS = "downloadtasks";
    /*放在Intent中是否要显示下载Toast Tip的key*/
    public static final String KEY_DWONLOAD_TIP_ON_SERVCERCLASS = "istips";

    /**
     * 开始Service 下载
     * @param context
     * @param downloadTasks
     */
    public static void startService(Context context, ArrayList<DownloadTask> downloadTasks)
    {
        // Defaults to showing the toast.
        startService(context, downloadTasks, true);
    }

    /**
     * 开始Service 下载
     * @param context
     * @param downloadTasks   下载列表
     * @param isNeedShowTips  是否在UI界面显示下载Tip,true显示
     */
    public static void startService(Context context, ArrayList<DownloadTask> downloadTasks
                                                                            , boolean isNeedShowTips)
    {
        Intent intent = new Intent();
        // ArrayList is Serializable, so the list travels as a serializable extra, and its
        // DownloadTask elements must be serializable when the intent is marshalled.
        intent.putExtra(KEY_PUT_DWONLOADTASKS, downloadTasks);
        intent.putExtra(KEY_DWONLOAD_TIP_ON_SERVCERCLASS, isNeedShowTips);
        intent.setClass(context, DownloadAppService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; all interaction goes through start intents and the static
        // methods.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A new list is created each time the service is created, so tasks tracked by an earlier
        // instance are forgotten; the static methods check for null because they can run before
        // any onCreate.
        sDownloadTasks = new ArrayList<DownloadTask>();
        LogUtils.d("DownloadAppService onCreate...");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, or a missing network connection skips
        // all work, including the empty-list stop check below.
        if (intent != null && Utils.isNetworkConnected(this))
        {

            ArrayList<DownloadTask> downloadTasks = null;
            boolean                 isNeedShowTips= false;

            try{
                // A failed cast or unmarshalling leaves downloadTasks null, so nothing is
                // enqueued.
                downloadTasks = (ArrayList<DownloadTask>) intent.getSerializableExtra(KEY_PUT_DWONLOADTASKS);
                isNeedShowTips= intent.getBooleanExtra(KEY_DWONLOAD_TIP_ON_SERVCERCLASS, false);
            }catch (Exception e){
                e.printStackTrace();
                LogUtils.d("DownloadAppService onStartCommand... getSerializableExtra error... downloadTasks is :" + downloadTasks);
            }

            if (downloadTasks != null)
            {
                // Set when any task was started or was already in progress, so the toast also
                // appears for duplicates.
                boolean     isToastDownloadTips = false;
                boolean     downloadTag;

                for (DownloadTask task : downloadTasks)
                {
                    // Only tasks that are marked chosen and have a non-empty URL are considered.
                    if (task.getDownloadUrl() != null && !task.getDownloadUrl().equals("") && task.isDownloadChoose())
                    {
                        boolean is_exist = false;
                        String newDownloadUrl = task.getDownloadUrl();

                        //下载列表中如果不存在才下载 ,否则Tip:任务已经在下载中
                        for (DownloadTask saveTask : sDownloadTasks)
                        {
                            // Duplicates are found by exact URL match against tracked tasks. For
                            // example, if one intent carries the same URL twice, the first entry
                            // is added to sDownloadTasks and the second is then found here and
                            // skipped.
                            if (saveTask.getDownloadUrl() != null && saveTask.getDownloadUrl().equals(newDownloadUrl))
                            {
                                is_exist = true;
                                isToastDownloadTips = true;
                                break;
                            }
                        }

                        if (!is_exist)
                        {
                            // The tracked task is a fresh copy holding only the name, the choice
                            // flag and the URL, and it alone later receives the download id.
                            DownloadTask cpDownloadTask = new DownloadTask();
                            cpDownloadTask.setDownloadName(task.getDownloadName());
                            cpDownloadTask.setDownloadChoose(task.isDownloadChoose());
                            cpDownloadTask.setDownloadUrl(task.getDownloadUrl());
                            downloadTag = startDowloadTask(cpDownloadTask);
                            if (downloadTag)
                            {
                                isToastDownloadTips = true;
                            }
                        }
                    }
                }

                if (isToastDownloadTips && isNeedShowTips)
                {
                    Toast.makeText(this, R.string.download_service_start_toast,Toast.LENGTH_SHORT).show();
                }

            }

            LogUtils.d("DownloadAppService onStartCommand... sDownloadTasks: " + sDownloadTasks.size());

            // Stops when nothing is tracked, for example when every task was filtered out or every
            // enqueue failed.
            if ( sDownloadTasks == null || sDownloadTasks.size() == 0 )
            {
                stopSelf();
            }
        }

        // Returns the default restart mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every still-tracked download from the system, including downloads that are still
        // running.
        removeAllDownloadTask();

        LogUtils.d("DownloadAppService onDestroy...");
    }


    /**
     * 开始下载任务
     * @param downloadTask
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean startDowloadTask(DownloadTask downloadTask)
    {
        boolean isStarted = false;

        // Added before enqueueing and removed again below if the enqueue returns -1.
        sDownloadTasks.add(downloadTask);
        Uri sdcardUri = null;
        if (downloadTask != null)
        {
            try{
                if (!downloadTask.getDownloadUrl().equals(""))
                {
                    String packageName = SpreadUtils.getAppName(this);
                    // Folder path relative to the external storage root: the constant prefix
                    // followed by the app name.
                    String sdcardPath = Constants.SPLASH_SDCARD_PATH + packageName;
                    File sdcardDir = new File(Environment.getExternalStorageDirectory(),sdcardPath);
                    if(FileUtils.isExternalStorageMounted() && !sdcardDir.exists())
                    {
                        sdcardDir.mkdirs();
                    }

                    int downloadUrlSeparate = downloadTask.getDownloadUrl().lastIndexOf("/")+1;
                    if (    downloadUrlSeparate > 0
                            && downloadUrlSeparate < downloadTask.getDownloadUrl().length())
                    {
                        // The name is everything after the last slash, including any query string.
                        String urlEnd = downloadTask.getDownloadUrl().substring(downloadUrlSeparate);
                        String sdcardFilePath = sdcardPath+File.separator+urlEnd;
                        File sdcardFile = new File(Environment.getExternalStorageDirectory(),sdcardFilePath);
                        // An existing file with the same name is deleted first, so the new
                        // download can take that exact path.
                        if(FileUtils.isExternalStorageMounted() && sdcardFile.exists())
                        {
                            LogUtils.d("sdcardFile exists,delete: "+sdcardFilePath);
                            sdcardFile.delete();
                        }
                        // If the delete failed or storage is not mounted, sdcardUri stays null and
                        // the default location is used.
                        if(FileUtils.isExternalStorageMounted() && !sdcardFile.exists())
                        {
                            sdcardUri = Uri.fromFile(sdcardFile);
                            LogUtils.d("sdcardUri: "+sdcardUri);
                        }
                    }
                }
            }catch(Exception e)
            {
                // Any error here falls back to the default location instead of abandoning the
                // download.
                sdcardUri = null;
                e.printStackTrace();
            }
        }

        long downloadId = DownloadAppManager.getInstance().startDownloadTask(this, downloadTask, sdcardUri);
        // -1 is DownloadAppManager's failure value.
        if ( downloadId != -1 )
        {
            downloadTask.setDownloadId(downloadId);
            isStarted = true;
        }
        else
        {
            sDownloadTasks.remove(downloadTask);
        }

        return isStarted;
    }

    /**
     *   清空下载列表并删除对应的下载任务
     */
    private void removeAllDownloadTask()
    {
        if ( sDownloadTasks != null )
        {
            Iterator<DownloadTask> iterator = sDownloadTasks.iterator();
            while ( iterator.hasNext() )
            {
                DownloadTask task = iterator.next();
                // Removing through the iterator empties the list without a
                // ConcurrentModificationException.
                iterator.remove();
                DownloadAppManager.getInstance().removeDownloadTask(this, task.getDownloadId());
            }
        }
    }

    /**
     *   通过下载ID删除DownloadTask任务
     * @param context
     * @param downloadId
     */
    public static void removeDownloadTaskById(Context context,long downloadId )
    {
        if ( sDownloadTasks != null )
        {
            for ( DownloadTask task : sDownloadTasks )
            {
                // Only the first entry with this id is removed, and the break ends the for-each
                // loop right after the list changes.
                if (task != null && task.getDownloadId() == downloadId)
                {
                    sDownloadTasks.remove(task);
                    break;
                }
            }

            LogUtils.d("sDownloadTasks size: " + sDownloadTasks.size());
            //清空下载列表后, 停止Service
            if ( sDownloadTasks == null || sDownloadTasks.size() == 0 )
            {
                // The list is empty at this point, so the cleanup in onDestroy has nothing left to
                // cancel.
                Intent intent = new Intent();
                intent.setClass(context,DownloadAppService.class);
                context.stopService(intent);
            }
        }
    }


    /**
     * 检查此Url是否存在于下载任务列表中
     * @param downloadUrl
     * @return
     */
    public static boolean checkUrlOnTasks(String downloadUrl)
    {
        boolean is_contain = false;
        if ( downloadUrl != null && sDownloadTasks != null )
        {
            for ( DownloadTask task : sDownloadTasks )
            {
                // Matches against the original request URL, which the receiver reads from the
                // download's COLUMN_URI.
                if ( task != null && downloadUrl.equals(task.getDownloadUrl()))
                {
                    is_contain = true;
                    break;
                }
            }
        }

        return is_contain;
    }
}
