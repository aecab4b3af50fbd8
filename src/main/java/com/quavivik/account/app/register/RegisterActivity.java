/*
 * Opens the account web flow on its register page through three static entry points; each one
 * first resets or replaces the temporary option held by AccountManager, then passes the page name
 * to the inherited loadAccountWebBrowser.
 */
package com.quavivik.account.app.register;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.app.LoginActivity;

/**
 * {@link RegisterActivity} 注册界面，目前采用HTML5制作
 */
@Deprecated
public class RegisterActivity extends LoginActivity
{
    public static final String REGISTER_HTML_INDEX_NAME = "register";

    public static void start(Context context)
    {
        AccountManager.instance().clearTemporaryOption();
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }

    public static void start(Context context, String source)
    {
        AccountManager.instance().clearTemporaryOption();
        // Unlike the option overload, the source is written onto the option returned by
        // HJAccountSDK, not onto a temporary option, after the temporary one has been cleared.
        HJAccountSDK.getInstance().getAccountOption().setSource(source);
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }

    public static void start(Context context, AccountOption option)
    {
        // Installs the caller's option as the temporary option instead of clearing it as the other
        // two overloads do.
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(context, REGISTER_HTML_INDEX_NAME);
    }

}
