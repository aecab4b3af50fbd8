/*
 * Extracts zip archives entry by entry into a target directory and measures the uncompressed size
 * of an archive. unzip streams each entry and sends every output path through resolveEntry.
 * resolveEntry makes the path canonical and refuses anything that lands outside the target
 * directory. getZipSize reads the archive's entry list instead of streaming it, and falls back to
 * the file's on-disk length when the archive cannot be read.
 */
package com.quavivik.doraemon.util;

import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class ZipUtil {
    /**
     * Chunk size for copying entry data; each chunk is written and flushed before the next read.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Returns the name of the first directory entry seen, with its trailing separator (e.g.
     * "assets/"), or an empty string when the archive has no directory entries; files outside that
     * directory are still extracted.
     */
    public static String unzip(String zipFilePath, String unzipDir) throws Exception {
        ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream
                (zipFilePath)));
        FileOutputStream fileOutputStream = null;
        String zipDirName = "";
        try {
            ZipArchiveEntry zipEntry = null;

            // getNextZipEntry returns null after the last entry, which ends the loop.
            while ((zipEntry = inputStream.getNextZipEntry()) != null) {
                String entryName = zipEntry.getName();
                LogUtil.info("unzip ing, name:" + entryName);

                if (zipEntry.isDirectory()) {
                    if (TextUtils.isEmpty(zipDirName)) {
                        zipDirName = entryName;
                    }
                    // strip the trailing separator from the directory entry name
                    String dirName = entryName.substring(0, entryName.length() - 1);
                    // resolveEntry may throw here, which aborts the whole extraction; files
                    // already written stay on disk.
                    resolveEntry(unzipDir, dirName).mkdirs();
                } else {
                    File file = resolveEntry(unzipDir, entryName);
                    // Parent directories are created because an archive may list a file before its
                    // directory entry, or without one.
                    if (file.getParentFile() != null && !file.exists())
                        file.getParentFile().mkdirs();
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length;
                    // read on the archive stream returns -1 at the end of the current entry, not
                    // at the end of the archive, so this loop copies exactly one entry.
                    while ((length = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                }

            }
        } finally {
            inputStream.close();
        }
        return zipDirName;
    }

    /**
     * Builds the output File for an entry and checks its canonical path against the canonical
     * target directory. The prefix gets a trailing separator so that a sibling such as /data/out2
     * does not pass for /data/out; with unzipDir /data/out, entry ../x.txt resolves to /data/x.txt
     * and throws IOException.
     */
    private static File resolveEntry(String unzipDir, String entryName) throws IOException {
        File file = new File(unzipDir + File.separator + entryName);
        String basePath = new File(unzipDir + File.separator).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Sums getSize over non-directory entries, so the result is the uncompressed total; an empty
     * path returns 0 without touching the file system.
     */
    public static long getZipSize(String path) {
        long length = 0;
        if (!TextUtils.isEmpty(path)) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(path));

                Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
                while (entries.hasMoreElements()) {
                    final ZipArchiveEntry e = entries.nextElement();
                    if (!e.isDirectory()) {
                        length = length + e.getSize();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any failure while opening or iterating replaces the partial sum with the file's
                // byte length, which File.length reports as 0 for a missing file.
                File file = new File(path);
                length = file.length();
            } finally {
                // zipFile stays null when the constructor threw, so only an archive that was
                // opened gets closed.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return length;
    }

}
