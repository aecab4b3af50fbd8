/*
 * Reads and rewrites the whole booking-info file at the path from Constant.getBookFilePath().
 * readBookInfo decodes it as UTF-8 and returns all of its lines joined without separators.
 * writeBookInfo replaces the entire file, so each write must carry the complete data set.
 */
package com.quavivik.pushservice.utils;

import com.quavivik.pushservice.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class BookFileUtils {  
    /**
     * 读取预定信息文件的内容，文件不存在或读取失败时返回空字符串
     * 
     * @return String
     */
    public static String readBookInfo() {
    	// Every failure, including a missing file, is caught and turned into the empty string,
    	// which BookInfoHelper treats as no stored records.
    	try{
    		String registFilePath = Constant.getBookFilePath();
    		  File file = new File(registFilePath);  
    		  if(file.exists()||file.isDirectory()){//文件存在
    			  FileInputStream fis = new FileInputStream(file);
    		      BufferedReader in = new BufferedReader(new InputStreamReader(fis,"UTF-8")); 

    		      StringBuffer sb=new StringBuffer();
    		      String oneLine;
    		      // readLine strips line terminators, so the returned text is the file's lines
    		      // concatenated with nothing between them.
    		      while((oneLine=in.readLine())!=null)
    		      { 
    		    	  sb.append(oneLine);
    		      }  
    		      in.close(); 
    		      fis.close();
    		      return sb.toString();
    		  }
    	}catch(Exception e){
    		e.printStackTrace();
    		try {
				return "";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
    	}
    	return "";
    	
    }
 
    /**
     * 覆盖已存在的文件，该文件不必为空
     * 
     * @param content
     */
    public static void writeBookInfo(String content) {
        try{
    		String registFilePath = Constant.getBookFilePath();
    		
            // append=false truncates any existing content; an IOException is only printed, so the
            // caller cannot tell that a write failed.
            FileWriter fw = new FileWriter(registFilePath,
                    false);//参数为false 代表 覆盖，同时创建文件
    		fw.write(content);
            fw.close();
        }catch(IOException ese){
        	ese.printStackTrace();
        }
    }
    
}
