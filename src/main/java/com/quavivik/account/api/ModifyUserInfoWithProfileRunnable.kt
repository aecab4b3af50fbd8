/*
 * Defers a profile update through a different AccountAPI.modifyUserInfo overload, one that takes
 * the nickname, birthday, Gender and signature.
 */
package com.quavivik.account.api

import com.quavivik.account.api.model.Gender
import com.quavivik.http.callback.ApiCallback

/**
 * 功能：修改用户详细信息
 */
internal class ModifyUserInfoWithProfileRunnable(
    private val accessToken: String,
    private val nickName: String,
    private val birthday: String,
    private val gender: Gender,
    private val signature: String,
    private val callback: ApiCallback
) : Runnable {
    /**
     * Unlike ModifyUserInfoRunnable, this call puts the access token first, ahead of the nickname,
     * birthday, gender and signature.
     */
    override fun run() {
        AccountAPI.modifyUserInfo(
            AccountAPI.normalURL, accessToken, nickName, birthday, gender, signature, callback
        )
    }
}
