/*
 * Static helpers for file paths and I/O under the app directory AppConfig.APP_DIR: joining path
 * segments, reading and writing streams, bytes and UTF-8 text, deleting directory trees, and
 * managing audio files in AppConfig.MEDIA_RES_DIR. Audio is kept with the .hjmp3 extension.
 * listAudioNames and ensureHjmp3 rename .mp3 files to it, and deleteMediaFile looks for the .hjmp3
 * form first. joinPath and joinDirs build most paths here, and they add a separator only where a
 * segment lacks one. Many I/O methods catch their exceptions and signal failure only through a
 * null, empty or partial result, or not at all.
 */
package com.hj.dictation.util;

import android.os.Environment;

import com.hj.dictation.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtil{
	/**
	 * True only when the external storage state is MEDIA_MOUNTED. A read-only mount reports a
	 * different state, so it counts as not mounted.
	 */
	public static boolean isExternalStorageMounted(){
		String sdStatus = Environment.getExternalStorageState();  
        if(!sdStatus.equals(Environment.MEDIA_MOUNTED)){
        	return  false;
        }
        return true;
	}
	/**
	 *
	 * @param paths：按照顺序拼成一个路径，最后一个是filename，之前都是目录
	 * @return
	 */
	public static String joinPath(String... paths){
		// Every segment but the last gets a trailing separator if it lacks one, and the last is
		// appended as is. For example, with '/' as separator, joinPath("a", "b/", "c.mp3") gives
		// "a/b/c.mp3". Calling it with no arguments gives an empty string.
		String ret = "";
		for(int i=0;i<paths.length;i++){
			if(i==paths.length-1){
				ret +=paths[paths.length-1];
			}else{
				//不是最后一个参数的，末尾都没有目录分隔符的，要加上分隔符
				ret +=paths[i].endsWith(File.separator)?paths[i]:paths[i]+File.separator;
			}
			
		}
		return ret;
	}
	/**
	 * 拼装目录，每一段末尾都保证带有目录分隔符
	 * @param dirs
	 * @return
	 */
	public static String joinDirs(String... dirs){
		// Unlike joinPath, the last segment also gets a trailing separator, so joinDirs("a", "b")
		// gives "a/b/".
		String ret = "";
		for(int i=0;i<dirs.length;i++){
			//末尾没有目录分隔符的，要加上分隔符
			ret +=dirs[i].endsWith(File.separator)?dirs[i]:dirs[i]+File.separator;
		}
		return ret;
	}
	/**
	 * 判断一个文件在应用的指定目录下是否存在
	 * @param dirname
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public static boolean existsInBaseDir(String dirname,String filename) throws IOException{
		// A null dirname puts the file directly under APP_DIR. Otherwise dirname and filename are
		// joined with one separator. APP_DIR itself is concatenated without a separator being
		// added.
		File f = dirname==null ? new File(AppConfig.APP_DIR+filename)
				: new File(AppConfig.APP_DIR+dirname+File.separator+filename);
		return f.exists();
	}
	/**
	 * 重命名文件
	 * @param oldFile
	 * @param newFile
	 * @return
	 */
	public static boolean renameFile(File oldFile,File newFile){
		// Returns renameTo's result. An exception thrown by the rename also yields false.
		try{
			return oldFile.renameTo(newFile);
		}catch(Exception e){
		}
		return false;
	}
	/**
	 * 复制一个Stream到另一个Stream，后面的关闭由调用者自己负责
	 * @param in
	 * @param out
	 */
	public static void copyStream(InputStream in,OutputStream out){
		// Copies in 1024-byte chunks until read returns -1. An exception ends the copy and is not
		// rethrown, and neither stream is closed here.
		try{
			byte[] buffer = new byte[1024];
			while(true){
				int ret = in.read(buffer, 0, 1024);
				if(ret==-1){
					break;
				}
				out.write(buffer, 0, ret);
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * 读取一个输入流的全部内容，返回一个byte[]，输入流的关闭由调用者负责
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static byte[] readStreamBytes(InputStream in) throws IOException{
			// Reads one byte per call until read returns -1. The stream is left open.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while(true){
				int theByte = in.read();
				if(theByte==-1){
					break;
				}
				bytes.write(theByte);
			}
			byte[] ret = bytes.toByteArray();
			bytes.close();
			return ret;
	}

	/**
	 * 读取一个文件，返回byte[]
	 * @param f
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFileBytes(File f) throws IOException{
		// Reads the whole file in 1024-byte chunks and closes the input stream after the loop. The
		// resulting size is printed to standard output.
		InputStream in = new FileInputStream(f);
		ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		byte buffer[] = new byte[1024];
        int len;
        while (( len = in.read(buffer)) != -1)
        {
            os.write(buffer, 0, len);
        }
        in.close();
		byte[] ret = os.toByteArray();
		System.out.println("bytes size got is:"+ret.length);
		return ret;
	}
	public static String readStreamToString(InputStream in){
		// Collects bytes one at a time. An IOException stops reading, and whatever was read before
		// it is returned, decoded with the platform default charset.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			while(true){
				int theByte;
				theByte = in.read();
				if(theByte==-1){
					break;
				}
				bytes.write(theByte);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toString();
	}
	/**
	 * 相对于基本目录
	 * @param dirname
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	private static File resolveFile(String dirname,String filename) throws IOException{
		// A dirname that StringAndDateUtils.isBlank accepts maps to APP_DIR+filename. Otherwise
		// joinPath supplies the missing separators.
		return StringAndDateUtils.isBlank(dirname)  ? new File(AppConfig.APP_DIR+filename)
				: new File(joinPath(AppConfig.APP_DIR,dirname,filename));
	}
	/**
	 * 相对于某个基本路径，创建目录
	 * @param dirname
	 * @return
	 * @throws IOException
	 */
	private static File createDirectory(String dirname) throws IOException{
		// mkdirs also creates missing parent directories. Its result is only logged, and the File
		// is returned either way.
		File ret = new File(joinDirs(AppConfig.APP_DIR,dirname));
		boolean dirMade = ret.mkdirs();////如果目录不是新建的，则这条指令也会返回false
		Logger.info("目录"+ret.getAbsolutePath()+"是否新建成功:"+dirMade);
		return ret;
	}
	/**
	 * 删除音频文件
	 */
	public static boolean deleteMediaFile(String filename){
		// Both candidates live in APP_DIR/mediaRes. If both exist, only the .hjmp3 one is deleted.
		// Returns false when neither is a regular file or when the delete fails.
		boolean isDeleted = false;
		File mp3File = new File(FileUtil.joinPath(AppConfig.APP_DIR, "mediaRes", filename + ".mp3"));
		File hjmp3File = new File(FileUtil.joinPath(AppConfig.APP_DIR, "mediaRes", filename + ".hjmp3"));

		if (hjmp3File.isFile()) {//先处理.hjmp3文件
			Logger.error("delFile删除文件：" + hjmp3File.toString());
			isDeleted = hjmp3File.delete();
		} else if (mp3File.isFile()) {
			Logger.error("delFile删除文件：" + mp3File.toString());
			isDeleted = mp3File.delete();
		}
		return isDeleted;
	}
	/**
	 * 清空所有音频
	 */
	public static void clearAudioFiles() {
		// Empties MEDIA_RES_DIR but keeps the directory itself.
		String path = AppConfig.MEDIA_RES_DIR;
		deleteDirContents(path);
	}
	/**
	 * 删除目录下的所有内容
	 * @param dirPath
	 */
	private static void deleteDirContents(String dirPath) {
		// Returns at once when the path is missing or not a directory. Files are deleted directly,
		// and each subdirectory is emptied recursively and then removed through deleteDirectory.
		File dirFile = new File(dirPath);
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	      return;
	    }

	    String[] fileList = dirFile.list();

	    File delFile;
	    for(int i = 0; i < fileList.length; ++i) {
	      // The separator is added only when dirPath lacks one, so the child path is well formed
	      // either way.
	      if (dirPath.endsWith(File.separator)) {
	        delFile = new File(dirPath + fileList[i]);
	      } else {
	        delFile = new File(dirPath + File.separator + fileList[i]);
	      }

	      if (delFile.isFile()) {
	        delFile.delete();
	      }

	      if (delFile.isDirectory()) {
	        deleteDirContents(dirPath + File.separator + fileList[i]);
	        deleteDirectory(dirPath + File.separator + fileList[i]);
	      }
	    }
	    Logger.verbose("FileUtil->删除所有音频成功");
	}
	
	
	public static void deleteDirectory(String filePathAndName) {
		try {
			// Empties the directory first because File.delete removes only empty directories. For
			// a plain file, deleteDirContents returns at once and the file itself is deleted.
			deleteDirContents(filePathAndName);
			File myFilePath = new File(filePathAndName.toString());
			myFilePath.delete();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**.mp3转化为.hjmp3
	 * @param filename
	 * @return
	 */
	public static boolean ensureHjmp3(String filename) {
		// Checks for the .hjmp3 file first, so an existing one is never replaced. Otherwise an
		// .mp3 with the same name is renamed. A blank name, or neither file present, gives false.
		if (!StringAndDateUtils.isBlank(filename)) {
			File hjmp3File = new File(AppConfig.MEDIA_RES_DIR + File.separator + filename + ".hjmp3");
			if (hjmp3File.exists()) {
				return true;
			}
			File mp3File = new File(AppConfig.MEDIA_RES_DIR + File.separator + filename + ".mp3");
			if (mp3File.exists()) {
				FileUtil.renameFile(mp3File, hjmp3File);
				return true;
			}
		}
		return false;
	}
	/**
	 * 将音频目录下的所有.mp3文件转成.hjmp3，并读取音频名称
	 * @return 音频名称字符串列表
	 */
	public static ArrayList<String> listAudioNames() {
		// Renames each .mp3 to .hjmp3 as it goes and collects names from both extensions. Only
		// names that parse as an int are listed: "12.mp3" gives "12", while "a1.mp3" is left out
		// but still renamed. If both 12.mp3 and 12.hjmp3 exist, "12" is added twice. A missing
		// directory gives an empty list.
		ArrayList<String> audioList = new ArrayList<String>();
		File file = new File(AppConfig.MEDIA_RES_DIR);
		if (file.isDirectory()) {
			File[] tempFiles = file. listFiles();
			for (File f : tempFiles) {
				if (f.isFile()) {
					if (f.getName().endsWith(".mp3")) {
						String audioName = f.getName().replace(".mp3", "");
						//名称能解析成数字时候，才加入列表
						if(isNumeric(audioName)){
							audioList.add(audioName);
						}
						FileUtil.renameFile(f, new File(f.getAbsolutePath().replace(".mp3", ".hjmp3")));
					} else if (f.getName().endsWith(".hjmp3")) {
						String audioName = f.getName().replace(".hjmp3", "");
						//名称能解析成数字时候，才加入列表
						if(isNumeric(audioName)){
							audioList.add(audioName);
						}
					}
				}
			}
		}
		return audioList;
	}
	/**
	 * 判断传入的String是否是数字类型；
	 * 
	 * @param str
	 * @return
	 */
	private static boolean isNumeric(String str) {
		// Integer.parseInt decides. "-3" and "007" pass, while "1.5", an empty string and values
		// beyond the int range fail.
		boolean ret = false;
		try {
			Integer.parseInt(str);
			ret = true;
		} catch (NumberFormatException e) {
			ret = false;
		}
		return ret;
	}
	/**
	 * 读取文件内容
	 * @param file
	 * @return
	 */
	public static String readFileText(File file){
		// Each line is followed by the system line separator, so original line endings are
		// replaced and non-empty output ends with one. On an exception, the text read so far is
		// returned. Every U+FEFF character is removed, not only a leading one.
		StringBuilder string = new StringBuilder();
		//按UTF-8读取，最后去掉BOM
		try {  
            InputStream instream = new FileInputStream(file);  
            InputStreamReader inputreader = new InputStreamReader(instream,"UTF-8");  
            BufferedReader buffreader = new BufferedReader(inputreader);  
            String line = "";  
            //分行读取  
            while (( line = buffreader.readLine()) != null) {  
            	string.append(line);
            	string.append(System.getProperty("line.separator"));
            }
            buffreader.close();
            inputreader.close();
            instream.close();
		}catch (Exception e) {  
            e.printStackTrace();
		}
		return string.toString().replace("\uFEFF", "");
	}
	/**
	 * 读取文件的第一行
	 * @param file
	 * @return
	 */
	public static String readFirstLine(File file){
		// Returns the first line without its terminator, or an empty string when the file is empty
		// or cannot be read.
		StringBuilder string = new StringBuilder();
		//按UTF-8读取，最后去掉BOM
		try {
			InputStream instream = new FileInputStream(file);  
			InputStreamReader inputreader = new InputStreamReader(instream,"UTF-8");  
			BufferedReader buffreader = new BufferedReader(inputreader);  
			String line = "";
			//只读第一行
			if ((line = buffreader.readLine()) != null) {  
				string.append(line);  
			}
			buffreader.close();
			inputreader.close();
			instream.close();
		}catch (Exception e) {  
			e.printStackTrace();
		}        
		return string.toString().replace("\uFEFF", "");
	}
	/**
	 * 将文本写入文件
	 * @param text 待写入的字符串
	 * @param file 目标文件
	 */
	public static void writeTextToFile(String text,File file){
		try {  
			// FileOutputStream truncates an existing file, so the UTF-8 text replaces its whole
			// contents.
			FileOutputStream outStream = new FileOutputStream(file);  
			OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");
			writer.write(text);  
			writer.flush();  
			writer.close();//记得关闭
			outStream.close();  
		} catch (Exception e) {  
			e.printStackTrace();  
		}
	}
	/**
	 * 将byte[]写入文件
	 * @param imgData
	 * @param f
	 */
	public static void writeBytesToFile(byte[] imgData,File f){
		try {
			// Overwrites f with the given bytes. Errors are printed and not rethrown.
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(imgData);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 从输入流保存文件到指定目录下。
	 * @param dirname
	 * @param fileName
	 * @return
	 */
	public static File saveStreamToSd(String dirname,String fileName,InputStream inputStream){
		// Returns null when storage is not mounted or the save fails. A partly written file is
		// deleted.
		if(!FileUtil.isExternalStorageMounted()){
			Logger.debug("write2SDFromInput，SD卡不可用");
			return null;
		}else{
			OutputStream os = null;
			File file =null;
			try {
				createDirectory(dirname);////本地目录被删除的话，这里要重新创建出来
				file = resolveFile(dirname,fileName);
				os = new FileOutputStream(file);
				// Copies in 8192-byte chunks. inputStream is not closed here and stays the
				// caller's to close.
				byte[] buffer = new byte[8192];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {   
					os.write(buffer, 0, length);  
				}  
				os.flush();  
			} catch (Exception e) {
				e.printStackTrace();  
				if (file != null) {
					file.delete();
					file = null;
				}
			}finally{
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return file;
		}
	}
	/**
	 * 判断某个文件是否存在
	 * @param file
	 * @return
	 */
	public static Boolean fileExists(File file){
        // Returns a boxed Boolean equal to file.exists().
        if (file.exists()) {  
        	return true;
        } else {  
        	return false;
        }
	}
	
	/**
	 * 
	 * @param content
	 * @param filename 不带.txt后缀
	 */
	public static void overwriteTextFile(String content,String filename){
		if(!FileUtil.isExternalStorageMounted()){
			Logger.debug("write2SDFromInput，SD卡不可用");
		}else{
			File file = new File(AppConfig.APP_DIR+filename+".txt");
			if (fileExists(file)) {  
				file.delete();
			}       
			try {  
				// The old file was deleted just above, so opening in append mode starts from an
				// empty file and the content fully replaces it. Exceptions are caught and ignored.
				FileOutputStream outStream = new FileOutputStream(AppConfig.APP_DIR+filename+".txt",true);  
				OutputStreamWriter writer = new OutputStreamWriter(outStream, "UTF-8");
				writer.write(content);  
				writer.flush();  
				writer.close();//记得关闭
				outStream.close();
			} catch (Exception e) {  
				
			}
		}
	}
	/**
	 * 读取指定路径的文本文件内容，SD卡不可用、文件不存在或读取失败时返回null
	 * @param full_path
	 */
	public static String readTextFile(String full_path){
		String ret = null;
		File file = new File(full_path);
		if(!FileUtil.isExternalStorageMounted()){
			Logger.debug("write2SDFromInput，SD卡不可用");
		}else{
			if (file.exists()) {
				try {
					InputStream is = new FileInputStream(file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();    
					// 将流中的数据全部缓存到一个ByteArrayOutputStream中
					int len = -1;    
					byte[] buff = new byte[1024];    
					while ((len = is.read(buff)) != -1) {    
						baos.write(buff, 0, len);    
					}    
					// Decoded with the platform default charset, unlike readFileText, which forces
					// UTF-8.
					ret = baos.toString();    
					baos.close();    
					is.close();
				} catch (Exception e) {
				}    
				       
			}else{
				ret = null;
			}
		}
		return ret;
	}
}
