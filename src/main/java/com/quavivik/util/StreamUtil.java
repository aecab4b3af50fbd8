/*
 * String helpers for defaulting null values, plus a reader that copies a whole InputStream in 1 KB
 * chunks into a memory buffer and then decodes it as one String.
 */
package com.quavivik.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

	/**
	 * An empty string is treated like null, so both yield "0".
	 */
	public static String nullToZero(String val) {
		if (val == null || "".equals(val)) {
			return "0";
		}
		return val;
	}

	public static String nullToEmpty(String val) {
		if (val == null) {
			return "";
		}
		return val;
	}

	public static String readStreamToString(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();  
  
        // copyStream rethrows read errors as unchecked exceptions, so a failing stream never
        // returns partial content. The input stream is not closed here.
        copyStream(is, bo);  
        // toString decodes the buffered bytes with the platform default charset.
        String contents  = bo.toString();
        try {
			bo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contents;
	}
	
	private static void copyStream(InputStream is, OutputStream os)  
	{  
	    final int bufferSize = 1024;  
	    try  
	    {  
	        byte[] bytes = new byte[bufferSize];  
	        for (;;)  
	        {  
	          // read may return fewer than 1024 bytes. Only count bytes are written, and -1 ends
	          // the loop.
	          int count = is.read(bytes, 0, bufferSize);  
	          if (count == -1)  
	              break;  
	          os.write(bytes, 0, count);  
	        }  
	    }  
	    catch(Exception ex){ throw new RuntimeException(ex); }  
	} 

}
