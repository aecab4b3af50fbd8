/*
 * Collects error-code records from the account login flow in one process-wide list and turns them
 * into a single error report when a request finishes. commit appends each record, then check looks
 * at its node name. An end node that carries an error map serializes the whole list, empties it
 * and hands the JSON to upload. An account end node without errors only empties the list. upload
 * runs on TaskExecutor: in the background it rebuilds the records, attaches network diagnostics to
 * each record that has an error map and reverses the order, then reports the result to
 * AnalyticsTracker on the foreground.
 */
package com.quavivik.account.bi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.LogUtil;
import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link AccountBIErrorCodeHelper}
 * 账号错误码BI上传
 */
public class AccountBIErrorCodeHelper
{
    /**
     * Double-checked lazy singleton; volatile lets threads that skip the lock see the fully built
     * instance.
     */
    private static volatile AccountBIErrorCodeHelper sInstance;

    public static AccountBIErrorCodeHelper getInstance()
    {
        if (sInstance == null)
        {
            synchronized (AccountBIErrorCodeHelper.class)
            {
                if (sInstance == null)
                {
                    sInstance = new AccountBIErrorCodeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Records gathered since the last upload or clear, in commit order, shared by every caller of
     * the singleton.
     */
    private List<AccountBIErrorCodeModel> mModels = new ArrayList<>();

    private AccountBIErrorCodeHelper()
    {

    }

    /**
     * 提交数据
     *
     * @param errorCodeModel 数据模型
     */
    public void commit(AccountBIErrorCodeModel errorCodeModel, @Nullable APIResponse<String> response)
    {
        // A null record is ignored and triggers no check.
        if (errorCodeModel != null)
        {
            if (mModels != null)
            {
                mModels.add(errorCodeModel);
            }

            check(errorCodeModel, response);
        }
    }

    private void check(AccountBIErrorCodeModel errorCodeModel, @Nullable APIResponse<String> response)
    {
        // Only the two end node names act here; start nodes just accumulate. A JS_SDK_END_REQUEST
        // record without an error map leaves the list as it is, so its records wait for a later
        // end node.
        if (TextUtils.equals(errorCodeModel.getNodeName(), AccountBIErrorCodeModel.JS_SDK_END_REQUEST)
            && errorCodeModel.getErrorInfoMap() != null)
        {
            // Serializing before clear keeps every queued record, this one included, in the
            // snapshot; clearing first would upload an empty array. Passing a string also means
            // later commits cannot change what the background task uploads.
            String dataJson = JsonUtils.toJson(mModels);
            clear();
            upload(dataJson, response);
        }
        else if (TextUtils.equals(errorCodeModel.getNodeName(), AccountBIErrorCodeModel.ACCOUNT_SDK_END_REQUEST)
            && errorCodeModel.getErrorInfoMap() != null)
        {
            String dataJson = JsonUtils.toJson(mModels);
            clear();
            upload(dataJson, response);
        }
        else if (TextUtils.equals(errorCodeModel.getNodeName(), AccountBIErrorCodeModel.ACCOUNT_SDK_END_REQUEST)
            && errorCodeModel.getErrorInfoMap() == null)
        {
            // 没有错误信息时不需要上传，直接清空
            clear();
        }
    }

    private void clear()
    {
        if (mModels != null)
        {
            mModels.clear();
        }
    }

    /**
     * 上传
     *
     * @param data 上传数据，Json
     */
    private void upload(final String data, @Nullable final APIResponse<String> response)
    {
        TaskExecutor.execute(new AsyncTask2<String, String>(data)
        {
            @Override
            protected String onDoInBackground(String param)
            {
                String result = null;
                try
                {
                    // Works on objects rebuilt from the JSON snapshot, so the network entry is
                    // added to copies and not to the live list.
                    List<AccountBIErrorCodeModel> list = JsonUtils.fromJson(param, new TypeToken<List<AccountBIErrorCodeModel>>()
                    {}.getType());

                    for (AccountBIErrorCodeModel model : list)
                    {
                        if (model.getErrorInfoMap() != null)
                        {
                            // getAccountBINetwork runs pings and a network request, which is why
                            // this happens on the background thread. It is called once per record
                            // with an error map, each time with the same response.
                            model.getErrorInfoMap().put("network", AccountBINetwork.getAccountBINetwork(model, response));
                        }

                    }

                    // Puts the newest record, the end node that triggered the upload, first; for
                    // example [start, end] is sent as [end, start].
                    Collections.reverse(list);

                    result = JsonUtils.toJson(list);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Stays null if parsing or the diagnostics throw, and the foreground step then
                // reports nothing.
                return result;
            }

            @Override
            protected void onPostExecuteForeground(String param)
            {
                // Reports under module "com.quavivik.account.h5" with code 112; a null or empty
                // result skips the report but is still logged.
                if (!TextUtils.isEmpty(param))
                {
                    AnalyticsTracker.getInstance().reportError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, "com.quavivik.account.h5", String
                        .valueOf(112), param);
                }

                LogUtil.info("com.quavivik.account.h5112" + param);
            }
        });
    }

}
