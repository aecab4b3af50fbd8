package com.quavivik.account.api

import com.quavivik.account.api.model.APICallbackWithRequest
import com.quavivik.account.api.model.BindQuavivikResult
import com.quavivik.account.api.model.CheckResult
import com.quavivik.account.api.model.ClubAuthCookieResult
import com.quavivik.account.api.model.FinanceStatusResult
import com.quavivik.account.api.model.Gender
import com.quavivik.account.api.model.MaskCode
import com.quavivik.account.api.model.ModifyExtraUserInfoResult
import com.quavivik.account.api.model.ModifyPasswordResult
import com.quavivik.account.api.model.MultiUserInfoResult
import com.quavivik.account.api.model.RefreshTokenResult
import com.quavivik.account.api.model.ResetPasswordResult
import com.quavivik.account.api.model.SecurityResult
import com.quavivik.account.api.model.ThirdPartListResult
import com.quavivik.account.api.model.ThirdPartLoginResult
import com.quavivik.account.api.model.ThirdPartUserInfoListResult
import com.quavivik.account.api.model.UpdateUserInfoResult
import com.quavivik.account.api.model.UserInfoResult
import com.quavivik.account.api.model.VisibleUserInfoResult
import com.quavivik.http.callback.ApiCallback
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.restvolley.webapi.ApiCallback as RestApiCallback

/**
 * Facade over DataAPI. Every method hands its arguments on unchanged and in the same order, with
 * no validation, trimming, defaulting or null checks of its own. A nullable argument reaches the
 * lower layer as null, and an empty string as an empty string.
 */
class AccountAPI {

    companion object {

        /**
         * 请求用户登录的API
         *
         * @param account     用户登录账号（可为手机号、邮箱）
         * @param rawPassword 用户登录密码
         * @param smsCode     短信验证码
         */
        @JvmStatic
        fun login(account: String, rawPassword: String, smsCode: String, callback: ApiCallback<UserInfoResult>) {
            // Takes the raw password, while loginWithMD5Password takes an already hashed one.
            // Neither method hashes anything here, so the caller must pass the form that the
            // chosen method names.
            DataAPI.login(account, rawPassword, smsCode, callback)
        }

        /**
         * 使用MD5密码登录
         *
         * @param account     用户登录账号
         * @param md5Password MD5后的密码
         * @param callback    接口回调
         */
        @JvmStatic
        fun loginWithMD5Password(account: String, md5Password: String, callback: ApiCallback<UserInfoResult>) {
            DataAPI.loginWithMD5Password(account, md5Password, callback)
        }

        /**
         * 请求用户登录的API
         *
         * @param accountToken 第三方登录token
         * @param password 第三方登录secret
         * @param loginExt 第三方登录ext
         * @param loginType 第三方登录loginType
         * @param openType 第三方登录openType
         * @param shareFrom 第三方登录shareFrom
         * @param userName 第三方登录userName
         * @param gender 第三方登录gender
         */
        @JvmStatic
        fun loginFromThirdPart(accountToken: String?,
                               password: String?,
                               loginExt: String?,
                               loginType: Int,
                               openType: Int,
                               shareFrom: Int,
                               userName: String?,
                               gender: Int,
                               callback: ApiCallback<ThirdPartLoginResult>) {
            // Four Int arguments come in a row (loginType, openType, shareFrom, gender), next to
            // several nullable strings. A swapped argument still compiles, so callers must keep
            // exactly the order declared here.
            DataAPI.loginFromThirdPart(accountToken, password, loginExt, loginType, openType, shareFrom, userName, gender, callback)
        }

        /**
         * 第三方绑定账号
         *
         * @param associateType          第三方类型
         * @param associateUserName      待绑定的第三方账号
         * @param associateUnionId       待绑定的第三方账号UnionId
         * @param associateExtraParam    扩展字段
         * @param callback               接口回调
         */
        @JvmStatic
        fun bindThirdPart(associateType: Int, associateUserName: String?, associateUnionId: String?,
                          associateExtraParam: String?, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.bindThirdPart(associateType, associateUserName, associateUnionId, associateExtraParam, callback)
        }

        /**
         * 发送短信验证码
         *
         * @param accountID
         * @param appID
         * @param phoneNum  用户手机号
         * @param callback  接口回调
         */
        @JvmStatic
        fun sendSMSAuthCode(accountID: Int, appID: Int, phoneNum: String, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.sendSMSAuthCode(accountID, appID, phoneNum, callback)
        }

        /**
         * 发送短信验证码
         *
         * @param accountID
         * @param phoneNum  用户手机号
         * @param callback  接口回调
         */
        @JvmStatic
        fun sendSMSAuthCode(accountID: Int, phoneNum: String, callback: ApiCallback<BaseAccountModel>) {
            // Overload without appID. It forwards to a different DataAPI overload, so which appID
            // this path uses is decided there, not here.
            DataAPI.sendSMSAuthCode(accountID, phoneNum, callback)
        }

        /**
         * 根据邮箱重置密码
         *
         * @param appID    可选发送源
         * @param email    邮箱地址
         * @param callback 接口回调
         */
        @JvmStatic
        fun sendResetPasswordEmail(appID: String?, email: String?, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.sendResetPasswordEmail(appID, email, callback)
        }

        /**
         * 删除AccessToken
         *
         * @param account        手机号/邮箱/用户名
         * @param rawPassword    密码
         * @param accessToken    AccessToken
         * @param callback       接口回调
         */
        @JvmStatic
        fun deleteAccessToken(account: String, rawPassword: String, accessToken: String, callback: ApiCallback<BaseAccountModel>) {
            // Unlike every other method in this class, this one goes through the
            // SynAccessTokenDataAPI singleton, fetched on each call, instead of DataAPI. Changes
            // made to DataAPI therefore do not reach token deletion.
            SynAccessTokenDataAPI.getInstance().deleteAccessToken(account, rawPassword, accessToken, callback)
        }

        /**
         * 绑定手机
         *
         * @param userToken 用户token
         * @param mobile    需要关联的手机号
         * @param smsCode   手机验证码
         * @param callback  接口回调
         */
        @JvmStatic
        fun bindMobile(userToken: String?, mobile: String, smsCode: String, callback: ApiCallback<BaseAccountModel>) {
            // userToken may be null, but mobile and smsCode must be non-null.
            DataAPI.bindMobile(userToken, mobile, smsCode, callback)
        }

        /**
         * 卸载手机号
         *
         * @param mobile      手机号
         * @param smsCode     短信验证码
         * @param callback    接口回调
         */
        @JvmStatic
        fun unbindMobile(mobile: String?, smsCode: String, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.unbindMobile(mobile, smsCode, callback)
        }

        /**
         * 通过手机修改密码
         *
         * @param mobile      手机号
         * @param authCode    短信验证码
         * @param newPassword 新密码
         * @param token       验证token
         * @param callback    接口回调
         */
        @JvmStatic
        fun modifyPasswordWithMobile(mobile: String?, authCode: String?, newPassword: String?, token: String?, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.modifyPasswordWithMobile(mobile, authCode, newPassword, token, callback)
        }

        /**
         * 校验验证码并重置密码
         *
         * @param account           账号
         * @param password          密码
         * @param callback          接口回调
         */
        @JvmStatic
        fun resetPassword(account: String, password: String?, callback: ApiCallback<ResetPasswordResult>) {
            // account must be non-null, while password may be null and is forwarded as null.
            DataAPI.resetPassword(account, password, callback)
        }

        /**
         * 请求重置密码的短信验证码
         *
         * @param validToken 验证token
         * @param callback   接口回调
         */
        @JvmStatic
        fun requestResetPasswordSMSCode(validToken: String, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.requestResetPasswordSMSCode(validToken, callback)
        }

        /**
         * 用户注册
         *
         * @param userName    注册用户名
         * @param rawPassword 注册密码
         * @param checkNum    注册验证码
         * @param mobile      手机号
         * @param email       邮箱
         * @param callback    接口回调
         */
        @JvmStatic
        fun register(userName: String, rawPassword: String, checkNum: String?, mobile: String?, email: String?, callback: ApiCallback<UserInfoResult>) {
            DataAPI.register(userName, rawPassword, checkNum, mobile, email, callback)
        }

        /**
         * 基本数据请求
         *
         * @param userId    用户id
         * @param callback
         */
        @JvmStatic
        fun requestVisibleUserInfo(userId: String?, callback: ApiCallback<VisibleUserInfoResult>) {
            // userId is a nullable String here, whereas requestMultiUserInfos takes numeric ids.
            DataAPI.requestVisibleUserInfo(userId, callback)
        }

        /**
         * 设置/修改密码
         *
         * @param oldPwd      原密码
         * @param newPwd      新密码
         * @param callback   接口回调
         */
        @JvmStatic
        fun changePassword(userId: String?, oldPwd: String?, newPwd: String?, callback: ApiCallback<ModifyPasswordResult>) {
            // Takes the old password along with the new one. setPassword sends only the new
            // password and no userId, yet both report back through ModifyPasswordResult.
            DataAPI.changePassword(userId, oldPwd, newPwd, callback)
        }

        /**
         * 设置/修改密码
         *
         * @param newPwd            新密码
         * @param callback          接口回调
         */
        @JvmStatic
        fun setPassword(newPwd: String?, callback: ApiCallback<ModifyPasswordResult>) {
            DataAPI.setPassword(newPwd, callback)
        }

        /**
         * 获取当前验证码
         *
         * @param callback
         */
        @JvmStatic
        fun getMaskCode(callback: RestApiCallback<MaskCode>) {
            // This takes the restvolley ApiCallback, imported under the alias RestApiCallback, not
            // the com.quavivik.http ApiCallback used by most methods here. Both have the same
            // simple name, so the alias is the only thing that tells them apart in this file.
            DataAPI.getMaskCode(callback)
        }

        /**
         * 校验验证码
         *
         * @param code         手机验证码或邮箱验证码
         * @param authCodeType 验证码类型
         * @param callback     接口回调
         */
        @JvmStatic
        fun verifyMaskCode(code: String, authCodeType: String?, callback: IAPICallback) {
            // Results come back through the untyped IAPICallback rather than a typed ApiCallback.
            // The same is true of updateAvatar.
            DataAPI.verifyMaskCode(code, authCodeType, callback)
        }

        /**
         * 通过Cookie更新用户信息
         *
         * @param authType      认证方式
         * @param callback   接口回调
         */
        @JvmStatic
        fun requestUserInfoByAuthCookie(authType: String?, callback: ApiCallback<UserInfoResult>) {
            DataAPI.requestUserInfoByAuthCookie(authType, callback)
        }

        /**
         * 通过Cookie更新用户信息
         *
         * @param authType        认证方式
         * @param callback       接口回调
         */
        @JvmStatic
        fun requestUserInfoByAuthCookieVolley(authType: String?, callback: APICallbackWithRequest<UserInfoResult>) {
            // Same request as requestUserInfoByAuthCookie, but the callback is
            // APICallbackWithRequest and the call goes to a separate DataAPI method. The two can
            // behave differently, so they are not interchangeable.
            DataAPI.requestUserInfoByAuthCookieVolley(authType, callback)
        }

        /**
         * 获取Club Cookie
         *
         * @param clubDomain    club域名
         * @param callback      接口回调
         */
        @JvmStatic
        fun requestClubAuthCookie(clubDomain: String?, callback: ApiCallback<ClubAuthCookieResult>) {
            DataAPI.requestClubAuthCookie(clubDomain, callback)
        }

        /**
         * 设备登陆获取账号
         * Guest账号登陆
         * @param callback   接口回调
         */
        @JvmStatic
        fun requestGuestAccount(callback: ApiCallback<UserInfoResult>) {
            DataAPI.requestGuestAccount(callback)
        }

        /**
         * 请求刷新access token
         *
         * @param accessToken access_token
         * @param callback   接口回调
         */
        @JvmStatic
        fun refreshToken(accessToken: String?, callback: ApiCallback<RefreshTokenResult>) {
            DataAPI.refreshToken(accessToken, callback)
        }

        /**
         * 请求用户绑定到服务器的第三方和服务器支持的第三方列表
         *
         * @param userId         用户id
         * @param callback       接口回调
         */
        @JvmStatic
        fun requestBoundThirdParts(userId: String?, callback: ApiCallback<ThirdPartListResult>) {
            DataAPI.requestBoundThirdParts(userId, callback)
        }

        /**
         * 财务信息状态接口
         *
         * @param bizLine    业务标识
         * @param callback   接口回调
         */
        @JvmStatic
        fun requestFinanceStatus(bizLine: String?, callback: ApiCallback<FinanceStatusResult>) {
            DataAPI.requestFinanceStatus(bizLine, callback)
        }

        /**
         * 更新用户信息
         *
         * @param userName         用户名
         * @param password         密码
         * @param checkNumber 验证码（可为手机邮箱验证码）
         * @param callback       接口回调
         */
        @JvmStatic
        fun modifyUserInfo(userName: String, password: String?, checkNumber: String?, callback: ApiCallback<UpdateUserInfoResult>) {
            // userName must be non-null here, while password and checkNumber may be null.
            DataAPI.modifyUserInfo(userName, password, checkNumber, callback)
        }

        /**
         * 获取第三方账号列表(新)
         *
         * @param userId                   用户Id
         * @param callback                 接口回调
         */
        @JvmStatic
        fun getThirdParties(userId: String?, callback: ApiCallback<ThirdPartUserInfoListResult>) {
            DataAPI.getThirdParties(userId, callback)
        }

        /**
         * 绑定第三方账号
         *
         * @param associateType       第三方账号类型
         * @param requestTargetToken 至第三方请求的代币
         * @param authorizationCode 第三方获取token所使用的AuthorizationCode
         * @param callback          接口回调
         */
        @JvmStatic
        fun bindQuavivik(
            associateType: Int, requestTargetToken: String?,
            associateUserName: String?,
            authorizationCode: String?,
            associateUnionID: String?, callback: ApiCallback<BindQuavivikResult>) {
            // associateUserName sits between requestTargetToken and authorizationCode, and all of
            // them are String?. Passing two of them in the wrong position still compiles, so
            // positional callers must follow this order.
            DataAPI.bindQuavivik(associateType, requestTargetToken, associateUserName, authorizationCode, associateUnionID, callback)
        }

        /**
         * 解绑第三方账号
         *
         * @param associateType 第三方账号类型
         * @param userId        用户Id
         * @param callback      接口回调
         */
        @JvmStatic
        fun unbind(associateType: Int, userId: String?, callback: ApiCallback<BaseAccountModel>) {
            DataAPI.unbind(associateType, userId, callback)
        }

        /**
         * 请求当前用户安全信息
         *
         * @param callback 接口回调
         */
        @JvmStatic
        fun requestUserSecurityInfo(callback: ApiCallback<SecurityResult>) {
            DataAPI.requestUserSecurityInfo(callback)
        }

        /**
         * 请求多用户信息
         *
         * @param userIds  用户ids
         * @param callback 接口回调
         */
        @JvmStatic
        fun requestMultiUserInfos(userIds: LongArray, callback: ApiCallback<MultiUserInfoResult>) {
            // Ids are Long values in a LongArray, unlike the String ids taken elsewhere. An empty
            // array is forwarded as is.
            DataAPI.requestMultiUserInfos(userIds, callback)
        }

        /**
         * 修改个人基本信息
         *
         * @param userName  名字
         * @param email     邮箱
         * @param telephone 电话
         * @param gender    性别
         * @param avatar    头像
         * @param callback  接口回调
         */
        @JvmStatic
        fun modifyUserInfo(userName: String?, email: String?, telephone: String?, gender: Gender?, avatar: String?, callback: ApiCallback<ModifyExtraUserInfoResult>) {
            // Overload of the earlier modifyUserInfo with six parameters instead of four and a
            // different result type. Every field here is nullable and passed on as given.
            DataAPI.modifyUserInfo(userName, email, telephone, gender, avatar, callback)
        }

        /**
         * @param userToken             用户token
         * @param callback              返回{@link CheckResult}实例, 表示检查结果
         */
        @JvmStatic
        fun checkModifyUserNameEnable(userToken: String?, callback: ApiCallback<CheckResult>) {
            DataAPI.checkModifyUserNameEnable(userToken, callback)
        }

        /**
         * @param userName              用户名
         * @param callback              返回{@link CheckResult}实例, 表示检查结果
         */
        @JvmStatic
        fun checkUserNameValid(userName: String, callback: ApiCallback<CheckResult>) {
            DataAPI.checkUserNameValid(userName, callback)
        }

        /**
         * @param token                 用户token
         * @param callback              返回{@link CheckResult}实例, 表示检查结果
         */
        @JvmStatic
        fun checkMobileValid(mobile: String, token: String, callback: ApiCallback<CheckResult>) {
            DataAPI.checkMobileValid(mobile, token, callback)
        }

        /**
         * @param token                 用户token
         * @param callback              返回{@link CheckResult}实例, 表示检查结果
         */
        @JvmStatic
        fun checkEmailValid(email: String, token: String, callback: ApiCallback<CheckResult>) {
            DataAPI.checkEmailValid(email, token, callback)
        }

        /**
         * 账号修改头像
         *
         * @param userID            用户Id
         * @param path              本地头像文件的路径
         * @param callback          接口回调
         */
        @JvmStatic
        fun updateAvatar(userID: String, path: String, callback: IAPICallback) {
            DataAPI.updateAvatar(userID, path, callback)
        }

        /**
         * 卸载手机号
         *
         * @param mobile      手机号
         * @param callback    接口回调
         */
        @JvmStatic
        fun unbindMobileForTest(mobile: String?, callback: ApiCallback<BaseAccountModel>) {
            // Unlike unbindMobile, this takes no SMS code, only the mobile number.
            DataAPI.unbindMobileForTest(mobile, callback)
        }
    }
}
