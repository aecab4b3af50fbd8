/*
 * Holds the permission names together with the rationale, denial and settings texts and the flag
 * for offering the settings page. The fields are public and are set directly after construction.
 */
package com.quavivik.permissiondispatcher;

import java.io.Serializable;

/**
 * 一次权限申请：要申请的权限，以及说明、拒绝后的提示和是否引导去设置页
 */
public class PermissionRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] permissions;
    public String rationalMessage;
    public String rationalButton;
    public String deniedMessage;
    public String deniedButton;
    public String settingText;
    public boolean needGotoSetting;

    public PermissionRequest(String... permissions) {
        // The varargs array is stored as it is, and calling with no arguments gives an empty
        // array.
        this.permissions = permissions;
    }
}
