/*
 * Extracts zip archives into a directory and estimates their unpacked size. unzip streams entries
 * in order and sends every entry name through resolveEntry, which rejects names that would land
 * outside the destination. getUncompressedSize reads the archive's entry table instead. When that
 * table can't be read, it falls back to the file's own length.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * zip 管理类
 */
public class ZipUtils {
  private static final int BUFFER_SIZE = 1024;

  /**
   * 解压文件到指定的目录下
   *
   * @param zipFile zip文件
   * @param dest 目标文件夹
   * @throws Exception 异常
   */
    public static void unzip(String zipFile, String dest) throws Exception {
        boolean valid = false;
        // Entries are read in sequence from one stream, so read() below returns the current
        // entry's data until that entry ends.
        ZipArchiveInputStream zipInputStream = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try{
            ZipArchiveEntry zipEnty;
            while ((zipEnty = zipInputStream.getNextZipEntry()) != null) {
                valid = true;
                File file;
                String dirstr;
                String fileName = zipEnty.getName();
                if (zipEnty.isDirectory()) {// 该项为文件夹
                    // Drops the last character, the trailing '/' of a directory entry name, before
                    // resolving it.
                    dirstr = fileName.substring(0, fileName.length() - 1);
                    file = resolveEntry(dest, dirstr);
                    file.mkdirs();// 创建文件夹
                } else {
                    file = resolveEntry(dest, fileName);
                    // 文件不存在时，创建其所有父路径
                    if (null != file.getParentFile() && !file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // createNewFile does nothing for an existing file, and the output stream then
                    // truncates it, so existing files are overwritten.
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    int realLength;
                    byte[] buf = new byte[BUFFER_SIZE];
                    while ((realLength = zipInputStream.read(buf)) != -1) {
                        fos.write(buf, 0, realLength);
                        fos.flush();
                    }
                    fos.close();
                }
            }
            if (!valid) {
                throw new IllegalAccessException("invalid zip file");
            }
        }finally {
            zipInputStream.close();
        }
    }

  /**
   * 获取压缩包内条目在目标文件夹下的文件，条目不在目标文件夹内时抛出异常
   */
  private static File resolveEntry(String dest, String entryName) throws IOException {
    // Both paths are canonicalized, so ".." segments and symbolic links are resolved before the
    // comparison.
    String basePath = new File(dest + File.separator).getCanonicalPath();
    File file = new File(dest + File.separator + entryName);
    String filePath = file.getCanonicalPath();
    // Requiring a separator after the base stops a sibling such as /data/outx from passing for
    // /data/out. For example, entry "../x" under /data/out resolves to /data/x and is rejected.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
      throw new IOException("zip entry is outside of the target directory: " + entryName);
    }
    return file;
  }

  /**
   * 获取压缩包内文件解压后的数据大小
   */
  public static long getUncompressedSize(String zipFile) {
    long totalSize = 0;
    // A null or empty path returns 0 without touching the file system.
    if (!TextUtils.isEmpty(zipFile)) {
      ZipFile zipfile = null;
      try {
        zipfile = new ZipFile(new File(zipFile));
        Enumeration<ZipArchiveEntry> e = zipfile.getEntries();
        while (e.hasMoreElements()) {
          ZipEntry entry = e.nextElement();
          // Adds up the declared uncompressed sizes of file entries from the archive's entry
          // table; directories add nothing.
          if (!entry.isDirectory()) {
            totalSize += entry.getSize();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // On any read failure, the compressed file length is returned as the estimate.
        totalSize = new File(zipFile).length();
      } finally {
        try {
          if (zipfile != null) {
            zipfile.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return totalSize;
  }
}
