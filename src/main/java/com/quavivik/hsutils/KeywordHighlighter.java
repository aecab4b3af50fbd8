package com.quavivik.hsutils;

import android.text.TextUtils;

/**
 * 关键字高亮工具类.
 */
public class KeywordHighlighter {

    /**
     * 对指定文本中的关键字进行HTML样式渲染.
     *
     * @param source    待处理文本.
     * @param keyword   关键字.
     * @param highlightColor  高亮颜色，比如#12fc34
     * @return HTML渲染后的文本.
     */
    public static String highlightKeyword(String source, String keyword, String highlightColor) {
        // Any empty argument returns source unchanged.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(highlightColor)) {
            return source;
        }

        // Replaces every occurrence literally and case-sensitively. Keyword and colour are
        // inserted without HTML escaping.
        source = source.replace(keyword, String.format("<font color='%s'>%s</font>", highlightColor, keyword));

        return source;
    }
}
