/*
 * Keeps per-language on/off choices in a private preference file, keyed by the entries of
 * R.array.language_key. A key that was never saved counts as selected, so every language is on
 * until it is switched off. The checked-list methods first force "en" on when nothing is selected.
 * They then collect either the keys or the matching display names from R.array.language, which is
 * read at the same index as language_key.
 */
package com.hj.dictation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hj.dictation.R;

import java.util.ArrayList;

public class LanguagePrefUtil {

    /**
     * Cached from the first context passed to getSpf. Every method that reads it calls getSpf
     * first.
     */
    private static SharedPreferences spf;

    private static void getSpf(Context context) {
        if (spf == null) {
            spf = context.getSharedPreferences("hj_dict_language_pre",
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取语言列表数组
     */
    public static boolean[] getLanguagePreferenceList(Context context) {
        getSpf(context);
        String[] languageKeys = context.getResources().getStringArray(R.array.language_key);
        // Holds one flag per key, in language_key order, and is true for any key that was never
        // saved.
        boolean[] resultArray = new boolean[languageKeys.length];

        for (int i = 0; i < languageKeys.length; i++) {
            String key = languageKeys[i];
            resultArray[i] = spf.getBoolean(key, true);
        }

        return resultArray;
    }

    public static void saveLanguagePreference(Context context, String key,
                                              boolean isSelected) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, isSelected);
        editor.commit();
    }

    public static int getTotalKeyNumber(Context context) {
        String[] languageKeys = context.getResources().getStringArray(R.array.language_key);
        return languageKeys.length;
    }

    /**
     * Counts with the same default of true, so with no saved choices the result equals
     * getTotalKeyNumber.
     */
    public static int getCheckedKeyNumber(Context context) {
        getSpf(context);
        int checkedNumber = 0;
        String[] languageKeys = context.getResources().getStringArray(R.array.language_key);

        int i = 0;

        while (i < languageKeys.length) {
            String key = languageKeys[i];
            if (spf.getBoolean(key, true)) {
                checkedNumber++;
            }
            i++;
        }
        return checkedNumber;
    }

    /**
     * 获取选中的语种
     */
    public static String[] getCheckedLanguageList(Context context) {
        getSpf(context);

        int checkNumber = getCheckedKeyNumber(context);
        // With every language off, "en" is switched on and saved. The result is then non-empty,
        // provided "en" is one of the keys.
        if (checkNumber == 0) {
            saveLanguagePreference(context, "en", true);
        }

        ArrayList<String> checkedItems = new ArrayList<String>();

        String[] languageArray = context.getResources()
                .getStringArray(R.array.language);
        String[] languageKeys = context.getResources()
                .getStringArray(R.array.language_key);

        for (int i = 0; i < languageKeys.length; i++) {
            String key = languageKeys[i];
            if (spf.getBoolean(key, true)) {
                // Display names are picked by the key's index. R.array.language must therefore
                // list names in the same order as language_key and have at least as many entries.
                checkedItems.add(languageArray[i]);
            }
        }

        return converToStringArray(checkedItems);// 返回所有选中的语言
    }

    /**
     * 获取选中的语种
     */
    public static String[] getCheckedLanguageKeyList(Context context) {
        getSpf(context);

        int checkNumber = getCheckedKeyNumber(context);

        if (checkNumber == 0) {
            // 保证一种语言被选中
            saveLanguagePreference(context, "en", true);
        }

        ArrayList<String> checkedItems = new ArrayList<String>();
        String[] languageKeys = context.getResources()
                .getStringArray(R.array.language_key);

        for (int i = 0; i < languageKeys.length; i++) {
            String key = languageKeys[i];
            if (spf.getBoolean(key, true)) {
                checkedItems.add(key);
            }
        }

        return converToStringArray(checkedItems);// 返回所有选中的语言
    }

    /**
     * Copies the list into a String array of the same size and order; each element must be a
     * String.
     */
    private static String[] converToStringArray(ArrayList dataList) {
        String[] data = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            data[i] = (String) dataList.get(i);
        }
        return data;
    }
}
