package com.quavivik.hsutils;

import android.text.TextUtils;

import com.quavivik.common.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternStrings {
    // 比较两个字符串是否相等
    public static boolean isSameString(String one, String two) {
        return ObjectUtils.objectsEqual(one, two);
    }
    
    //删除一个字符串中与正则表达式匹配的部分
    public static String removeMatches(String source ,String regex){
        // An invalid regex throws PatternSyntaxException.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(source);
        List<String> listStrings = new ArrayList<String>();
        // The remaining text is matched again from its start after each removal, so "^a" on "aab"
        // yields "b". An empty match removes nothing; the next character is kept and passed over.
        while(m.find()){
            //found the match & append the string before the macth 
            int startIndex = m.start();
            int endIndex = m.end();
            if(startIndex == endIndex){
                if(startIndex == source.length()){
                    break;
                }
                startIndex++;
                endIndex++;
            }
            String remainString = source.substring(0, startIndex);
            if(!TextUtils.isEmpty(remainString)){
                listStrings.add(remainString);
            }
            //remove the matched string
            source = source.substring(endIndex, source.length());
            m = p.matcher(source);
        }
        // left string if has content then add to back
        if(!TextUtils.isEmpty(source)){
            listStrings.add(source);
        }
        String result = "";
        for(int i = 0 ; i < listStrings.size() ; i++){
            // Example: "a1b22c" with "\\d+" gives "abc".
            result += listStrings.get(i);
        }
        return result;
    }
}
