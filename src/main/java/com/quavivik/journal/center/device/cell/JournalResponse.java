package com.quavivik.journal.center.device.cell;

import com.quavivik.journal.center.policy.PolicyMap;

/**
 * 规则获取后台返回
 */
public class JournalResponse extends DataWrapper<PolicyMap> {


}
