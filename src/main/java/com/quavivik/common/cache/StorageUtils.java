/*
 * Static helpers for external storage: mount checks, free and total space per partition through
 * StatFs, readable size strings, rename-then-delete removal of files and folder trees, and a
 * search for writable storage roots. That search combines the primary external directory with the
 * output of the mount command. Space queries return 0 instead of throwing when StatFs fails.
 */
package com.quavivik.common.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils
{

    private final static String EXTERNAL_ROOT_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * 判断外置存储卡是否已经挂载，才能进行文件操作之类 <br/>
     * ！！注意：空间空满以及写读权限问题 <br/>
     */
    public static boolean isStorageMounted()
    {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount returns false; nothing here
        // checks free space or permissions.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 磁盘最小可用空间
     */
    public static final long MIN_FREE_SPACE = 10 * 1024 * 1024;

    /**
     * sdcard剩余空间
     */
    public static long getExternalAvailableSpace()
    {
        String sdcard = Environment.getExternalStorageDirectory().toString();
        long blockSize = 0;
        try
        {
            StatFs statFs = new StatFs(sdcard);
            // Available blocks are the ones the app may use; free blocks also include reserved
            // ones. Example: 2560 blocks of 4096 bytes give 10485760, exactly MIN_FREE_SPACE. The
            // block count is widened to long before the multiplication.
            long availableBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
            return availableBlocks * blockSize;
        }
        catch (RuntimeException e)
        {
        }
        // A RuntimeException from StatFs gives 0, which isExternalSpaceLow then reports as low.
        return 0;
    }

    /**
     * sdcard是否空间不足
     */
    public static boolean isExternalSpaceLow()
    {
        // Low means strictly below 10485760 bytes; exactly that amount is not low.
        return getExternalAvailableSpace() < MIN_FREE_SPACE;
    }

    /**
     * 判断指定空间的剩余空间是否空间不足
     */
    public static boolean isSpaceLowAt(String path)
    {
        return getFreeSpace(path) < MIN_FREE_SPACE;
    }

    /**
     * 获取指定路径（或其最近的已存在上级目录）所在分区的空闲块总大小
     */
    public static long getFreeSpace(String path)
    {

        File pathFile = new File(path);
        // Walks up to the nearest existing ancestor, so a path not yet created still measures the
        // partition it would live on; for example, /sdcard/a/b measures /sdcard when a is missing.
        while (!pathFile.exists())
        {
            File parentFile = pathFile.getParentFile();
            if (null != parentFile)
            {
                pathFile = parentFile;
            }
            else
            {
                break;
            }
        }
        long blockSize = 0;
        try
        {
            StatFs statFs = new StatFs(pathFile.getAbsolutePath());
            long freeBlocks = statFs.getFreeBlocks();
            blockSize = statFs.getBlockSize();
            return freeBlocks * blockSize;
        }
        catch (RuntimeException e)
        {
        }
        return 0;
    }

    /**
     * 获取指定路径（或其最近的已存在上级目录）所在分区的总大小
     */
    public static long getTotalSpace(String path)
    {
        // Uses the same ancestor walk as getFreeSpace, but reports the whole partition size,
        // blockCount times blockSize.
        File pathFile = new File(path);
        while (!pathFile.exists())
        {
            File parentFile = pathFile.getParentFile();
            if (null != parentFile)
            {
                pathFile = parentFile;
            }
            else
            {
                break;
            }
        }
        long blockSize = 0;

        try
        {
            StatFs statFs = new StatFs(pathFile.getAbsolutePath());
            long blockCount = statFs.getBlockCount();
            blockSize = statFs.getBlockSize();
            return blockCount * blockSize;
        }
        catch (RuntimeException e)
        {
        }
        return 0;
    }

    /**
     * 获取指定存储路径的可用空间
     * 
     * @param path
     *            设备存储路径
     */
    public static long getAvailableSpace(String path)
    {
        // Uses the same ancestor walk, but counts the blocks available to the app rather than all
        // free blocks.
        File pathFile = new File(path);
        while (!pathFile.exists())
        {
            File parentFile = pathFile.getParentFile();
            if (null != parentFile)
            {
                pathFile = parentFile;
            }
            else
            {
                break;
            }
        }
        long blockSize = 0;
        try
        {
            StatFs statFs = new StatFs(pathFile.getAbsolutePath());
            long availableBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
            return availableBlocks * blockSize;
        }
        catch (RuntimeException e)
        {
        }
        return 0;
    }

    /**
     * 外部存储卡是否挂载
     */
    public static boolean isSdCardMounted()
    {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 将字节数格式化为 B/KB/MB 形式
     */
    public static String formatSize(long size)
    {
        // Example: 1572864 bytes gives 1.5MB, with up to two decimals. 1536 bytes gives 1KB,
        // because the KB branch uses integer division. Anything below 1024 is shown as a raw count
        // with B.
        long Mbyte = 1024 * 1024;
        long Kbyte = 1024;
        if ((size / Mbyte) > 0)
        {
            DecimalFormat decimalFloatFormat = new DecimalFormat("#.##");
            return decimalFloatFormat.format((float) size / Mbyte) + "MB";
        }
        else if ((size / Kbyte) > 0)
        {
            return size / Kbyte + "KB";
        }
        else
        {
            return size + "B";
        }
    }

    public static String formatSizeString(Context context, long size)
    {
        // Delegates to the platform formatter, so units and rounding follow the context's locale.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 删除方案<br/>
     * 如果是删除一个文件夹，则先将其重命名为一个随机名字，然后在删除该文件夹<br/>
     */
    public static boolean safeDelete(File file)
    {
        // Renaming to a sibling with a millisecond suffix, such as /x/dir_<millis>, frees the
        // original name before deletion starts. If the rename fails, nothing is deleted and false
        // is returned.
        boolean action = false;
        if (file.exists())
        {
            File file2 = new File(file.toString() + "_" + System.currentTimeMillis());
            action = file.renameTo(file2);
            if (action)
                action = deleteRecursively(file2);
        }
        else
        {
            action = false;
            Log.e(null, "File does not exist.");
        }

        return action;
    }

    /**
     * Removes children through safeDelete, so each child is renamed first, then removes the folder
     * itself. The result is true only if every step succeeded, and a failure does not stop the
     * remaining deletions.
     */
    private static boolean deleteRecursively(File file)
    {
        boolean action = true;
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File files[] = file.listFiles();
                int j = files.length;
                for (int i = 0; i < j; i++)
                {
                    File child = files[i];
                    action &= safeDelete(child);
                }
                action &= file.delete();
            }
            // A directory deleted above no longer passes this check, so only plain files reach
            // this branch.
            if (file.isFile())
                action &= file.delete();
            if (!action)
                Log.e(null, "Delete failed;");
        }
        else
        {
            action = false;
            Log.e(null, "File does not exist.");
        }
        return action;
    }

    /**
     * 尽可能的获取所有的外部存储路径
     */
    public static List<String> getAllStoragePaths()
    {
        // The primary external directory comes first when it is mounted, exists and is writable;
        // more roots are added from the mount output.
        List<String> pathList = new ArrayList<String>();
        // 通过API判断状态是否可读写
        String status = Environment.getExternalStorageState();
        File sdcardFile = Environment.getExternalStorageDirectory();
        if (status.equals(Environment.MEDIA_MOUNTED)
                && sdcardFile.exists()
                && sdcardFile.isDirectory()
                && sdcardFile.canWrite())
        {
            pathList.add(sdcardFile.getAbsolutePath());
        }

        // 通过执行mount命令，然后再结果里面分析是否有内存卡并且是挂载上来的。
        try
        {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("mount");
            InputStream in = process.getInputStream();
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader r = new BufferedReader(reader);
            String line = null;
            while ((line = r.readLine()) != null)
            {
                // A line is kept only if it mentions fat, fuse or storage and none of the excluded
                // words. The second space-separated field is taken as the mount point: "/dev/fuse
                // /storage/sdcard1 fuse rw" yields /storage/sdcard1.
                if (line.contains("fat") || line.contains("fuse")
                        || line.contains("storage"))
                {

                    // add condition where to filter some data
                    if (line.contains("secure"))
                        continue;

                    if (line.contains("asec"))
                        continue;

                    if (line.contains("firmware"))
                        continue;

                    if (line.contains("shell"))
                        continue;

                    if (line.contains("obb"))
                        continue;

                    if (line.contains("legacy"))
                        continue;

                    if (line.contains("data"))
                        continue;

                    // Splitting on single spaces turns consecutive spaces into empty fields, so
                    // fields[1] may be empty, and the slash check then rejects it.
                    String[] fields = line.split(" ");
                    if (1 < fields.length)
                    {
                        String path = fields[1];
                        if (path.contains("/") && !path.contains("data")
                                && !path.contains("Data"))
                        {
                            File rootFile = new File(path);
                            // The mount point must be an existing writable directory whose path
                            // differs from the primary one already added.
                            if (rootFile.exists() && rootFile.isDirectory()
                                    && rootFile.canWrite()
                                    && !path.equals(sdcardFile.getAbsolutePath()))
                            {
                                pathList.add(path);
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            // An IOException from running or reading the command is printed, and the paths found
            // so far are returned.
            e.printStackTrace();
        }
        return pathList;
    }

}
