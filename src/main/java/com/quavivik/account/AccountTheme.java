package com.quavivik.account;

import android.graphics.Color;

/**
 * 账号界面的配色：强调色（按钮、链接）、正文色、提示色。
 */
public class AccountTheme {
    public static int mainHighlightColor = Color.parseColor("#49B849");

    public static int mainNormalColor = Color.parseColor("#333333");

    public static int mainThinColor = Color.parseColor("#999999");
}
