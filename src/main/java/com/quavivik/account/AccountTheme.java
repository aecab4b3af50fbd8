/*
 * Colors and drawable resource ids for the account screens, all in public static fields that are
 * not final. Any code can reassign them, and a screen sees whatever value the field holds when it
 * reads it. The colors are parsed once, when the class loads.
 */
package com.quavivik.account;

import android.graphics.Color;

/**
 * 账号界面的配色与图标：强调色（按钮、链接）、正文色、提示色，动作栏的颜色与返回图标，
 * 按钮背景、右箭头、密码显示/隐藏图标。
 */
public class AccountTheme {
    public static int mainHighlightColor = Color.parseColor("#49B849");

    public static int mainNormalColor = Color.parseColor("#333333");

    public static int mainThinColor = Color.parseColor("#999999");

    public static int actionBarTitleColor = Color.parseColor("#333333");

    public static int actionBarActionColor = Color.parseColor("#49B849");

    /**
     * Resource ids from this module's R; a replacement must be a valid drawable id too.
     */
    public static int actionBarBackDrawableId = R.drawable.common_icon_actionbar_back;

    public static int buttonBgId = R.drawable.bg_btn_green_full_get_sms;

    public static int warningButtonBgId = R.drawable.account_bg_btn_warning;

    public static int rightArrowDrawableId = R.drawable.account_icon_right_arrow;

    public static int iconPasswordShow = R.drawable.icon_show_password;

    public static int iconPasswordHide = R.drawable.icon_hide_password;
}
