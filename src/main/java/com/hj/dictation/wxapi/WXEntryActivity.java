package com.hj.dictation.wxapi;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;

/**
 * 微信回调的activity
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
