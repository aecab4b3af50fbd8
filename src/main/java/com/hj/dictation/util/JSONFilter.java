/*
 * Text helpers for JSON. One unwraps a JSON value that arrived as a quoted, escaped string; the
 * other reads a raw resource file into a single string.
 */
package com.hj.dictation.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JSONFilter {
    public static String formatJSONValue(String apiResponseJSON){
        String result=apiResponseJSON;
        // Strips one pair of outer quotes. A lone quote character is left as it is because of the
        // length check. For example, the quoted text {\"k\":1} becomes {"k":1} after the loop
        // below.
        if(apiResponseJSON.startsWith("\"")&&apiResponseJSON.endsWith("\"")&&apiResponseJSON.length()>1){
            result=apiResponseJSON.substring(1, apiResponseJSON.length()-1);
        }
        StringBuffer sb = new StringBuffer(result);
        String sign = "\\\"";
        int index = sb.indexOf(sign);
        // Each pass replaces the first backslash-quote pair and then searches again from the
        // start. The loop ends because every pass removes one backslash.
        while (index >= 0) {
            sb.delete(index, index + sign.length());
            sb.insert(index, "\"");
            index = sb.indexOf(sign);
        }
        return sb.toString();
    }

    public static String loadTopicCates(Context context,int resourceID) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream in = context.getResources().openRawResource(resourceID);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String oneLine;
            while ((oneLine = reader.readLine()) != null) {
                // Lines are trimmed and joined with no separator. On an error, whatever was read
                // so far is returned.
                oneLine = oneLine.trim();
                sb.append(oneLine);
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
