/*
 * Filesystem helpers for folders, files, text and byte streams. createDir and createFile prepare
 * missing parent folders before any write. The recursive delete and getFileSize walk folder trees
 * depth-first. Every text write goes through writeText, which always encodes UTF-8, while reads
 * take the charset from the caller. Every stream opened here is released by close in a finally
 * block.
 */
package com.quavivik.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写的辅助方法；出错时打印异常并返回 null / false，不抛出
 */
public class FileUtil {

	/**
	 * Charset name used by writeText and encodeUrl.
	 */
	private static final String UTF_8 = "UTF-8";

	/**
	 * 建立目录(含上级目录)，返回该目录
	 */
	public static File createDir(File dir) {
		// The mkdirs result is ignored, so a failed create only shows when a later open fails. A
		// null dir, from a path with no parent, comes back as null.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 建立文件及其上级目录；文件已在时原样返回
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			// getParentFile is null for a bare name such as "a.txt", and createDir passes that
			// through. The file is returned even when createNewFile failed.
			createDir(file.getParentFile());
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 删除文件，或删除目录及其全部内容
	 */
	public static boolean delete(String path) {
		// A null path gives false without touching the filesystem.
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		// Children go first because File.delete fails on a folder that is not empty. The
		// children's results are ignored, so only the top item's removal decides the return value.
		if (file.isDirectory()) {
			// listFiles gives null for an unreadable folder, and the folder is then simply
			// attempted as is.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}

	/**
	 * 文件的字节数，目录为其下全部文件之和
	 */
	public static long getFileSize(File file) {
		// A null or missing file counts as 0. Example: a folder with files of 10 and 20 bytes and
		// a subfolder holding 5 bytes gives 35.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 读出整个文件；文件不存在或读取失败返回 null
	 */
	public static StringBuilder readFile(String path, String charsetName) {
		File file = new File(path);
		// isFile rejects both missing paths and folders before any stream opens.
		if (!file.isFile()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			// An unsupported charsetName throws UnsupportedEncodingException, an IOException, so
			// it also ends in null.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
			return builder;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs after the return value is computed and closes the whole reader chain.
			close(reader);
		}
	}

	/**
	 * 按行读出文件；文件不存在或读取失败返回 null
	 */
	public static List<String> readLines(String path, String charsetName) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			String line;
			// readLine strips \n, \r or \r\n, so the original line endings are lost. An empty file
			// gives an empty list, not null.
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(reader);
		}
	}

	public static boolean writeFile(String path, String content) {
		// Overwrites any existing content.
		return writeText(path, content, false);
	}

	public static boolean writeFile(String path, String content, boolean append) {
		return writeText(path, content, append);
	}

	/**
	 * 以 UTF-8 写入文本，必要时建立上级目录
	 */
	public static boolean writeText(String path, String content, boolean append) {
		Writer writer = null;
		try {
			// A failure inside createFile is only printed, so the FileOutputStream open below is
			// what reports the error.
			createFile(path);
			writer = new OutputStreamWriter(new FileOutputStream(path, append), UTF_8);
			// Null content writes nothing. With append false, this empties the file.
			writer.write(content == null ? "" : content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing the writer also flushes its buffered characters to the file.
			close(writer);
		}
	}

	/**
	 * 每项一行写入文件(覆盖原有内容)
	 */
	public static boolean writeLines(String path, List<?> lines) {
		StringBuilder builder = new StringBuilder();
		if (lines != null) {
			for (Object line : lines) {
				// Every item, including the last, gets a trailing '\n'. A null item is written as
				// "null". Example: [1, "a"] gives "1\na\n".
				builder.append(line).append('\n');
			}
		}
		// A null or empty list empties the file.
		return writeText(path, builder.toString(), false);
	}

	/**
	 * 把流的内容写入文件，流不关闭
	 */
	public static boolean writeStreamToFile(File file, InputStream in) {
		OutputStream out = null;
		try {
			// An existing file is overwritten, and a missing parent folder is created first.
			createDir(file.getParentFile());
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Only out is closed. The caller still owns in and must close it.
			close(out);
		}
	}

	public static String encodeUrl(String url) {
		try {
			// Form encoding: a space becomes "+" and "/" becomes "%2F". If the charset is refused,
			// url comes back unchanged.
			return URLEncoder.encode(url, UTF_8);
		} catch (IOException e) {
			return url;
		}
	}

	public static String getImageCachePath(Context context) {
		// A class of the same simple name in the cache package, hence the full name.
		return com.quavivik.common.cache.FileUtil.getImageCachePath(context);
	}

	/**
	 * "/a/b/c.txt" 的目录部分 "/a/b"
	 */
	public static String getFilePathDir(String path) {
		// Uses File.separatorChar, which is '/' on Android. "a.txt" and "/a.txt" both give "".
		int pos = path.lastIndexOf(File.separatorChar);
		return pos < 0 ? "" : path.substring(0, pos);
	}

	/**
	 * "/a/b/c.txt" 的不带扩展名的文件名 "c"
	 */
	public static String getFileShortName(String path) {
		// With no separator, lastIndexOf gives -1, so +1 keeps the whole path. "c.tar.gz" gives
		// "c.tar", and ".bashrc" gives "" because the dot is at 0.
		String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * "/a/b/c.txt" 的扩展名 "txt"，没有时为 ""
	 */
	public static String getFileExtension(String path) {
		// "c.tar.gz" gives "gz". A name ending in a dot, such as "c.", gives "".
		String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * Close failures are swallowed, so cleanup never hides the result already chosen.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
