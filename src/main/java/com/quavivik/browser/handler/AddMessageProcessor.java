/*
 * Stores a message sent by a script request in the message box of the logged-in user, then reports
 * the outcome to the page's JS method. If an account is logged in, the data is read as
 * MessageData, given the current user id, turned into a Message and added. The boolean result
 * picks both the status and the text. Without a login nothing is stored, and a failure with the
 * not-logged-in text is sent.
 */
package com.quavivik.browser.handler;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.account.AccountManager2;
import com.quavivik.browser.model.MessageData;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.msgbox.MessageBoxManager;
import com.quavivik.msgbox.domain.Message;

public class AddMessageProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName, JSCallback callback) {
        if (AccountManager2.getInstance().isLoggedIn()) {
            MessageData messageData = (MessageData) data;
            // The user id from AppManager overwrites any id carried in the request data, so a
            // message is always filed under the current user.
            messageData.setUserID(AppManager.getInstance().getUserId());
            Message message = messageData.toMessage();

            // MessageBoxManager is given the context cast to Activity, so this path needs an
            // Activity context.
            boolean result = MessageBoxManager.getInstance((Activity) context).addMessage(message);
            JSEvent.callJSMethod(callback, jsMethodName, JSONUtil.getInstance()
                    .addStatus(result ? JSEvent.STATUS_SUCCESS : JSEvent.STATUS_FAIL)
                    .addMessage(result ? context.getString(R.string.web_browser_add_message_success) :
                            context.getString(R.string.web_browser_add_message_fail))
                    .build());
        } else {
            JSEvent.callJSMethod(callback, jsMethodName, JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_FAIL)
                    .addMessage(context.getString(R.string.web_browser_add_message_fail_no_login))
                    .build());
        }
    }

}
