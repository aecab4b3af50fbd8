package com.quavivik.account.api.model;

import com.quavivik.account.api.BaseAccountModel;

/**
 * 账号服务响应（只用到公共部分）。
 */
public class ModifyExtraUserInfoResult extends BaseAccountModel {
}
