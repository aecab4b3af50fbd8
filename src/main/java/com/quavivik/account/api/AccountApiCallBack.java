/*
 * Base class for account API callbacks: on a failed request it toasts the server's message. If the
 * response or its message is missing, it falls back to the generic request_fail text. The context
 * is taken at construction and used for the toast and the string lookup.
 */
package com.quavivik.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.R;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.http.callback.ApiCallback;

/**
 * 账号接口回调：失败时把服务端的提示（没有时用通用提示）弹给用户。
 */
public abstract class AccountApiCallBack<T extends BaseAccountModel> extends ApiCallback<T> {
    protected Context mContext;

    public AccountApiCallBack(Context context) {
        mContext = context;
    }

    @Override
    public boolean onRequestFail(T data, int status) {
        // A null response and an empty message both lead to the generic text.
        String message = data == null ? null : data.getMessage();
        ToastUtils.showToast(mContext, TextUtils.isEmpty(message) ? mContext.getString(R.string.request_fail) : message);
        return true;
    }
}
