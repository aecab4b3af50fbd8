/*
 * Crash record that wraps a CommonInfo by reference instead of extending it, alongside a file
 * string. toString renders only the wrapped common fields as quoted values, turning null or empty
 * strings into empty quotes; the file value is never written there. The wrapped object must be set
 * through setCommonInfo before calling toString, which dereferences it on every line.
 */
package com.quavivik.bisdk.model.impl;

import android.text.TextUtils;

import com.quavivik.bisdk.model.CommonInfo;

public class CrashLogInfo {
	/**
	 * Assigned directly by the setter, so changes made to that CommonInfo afterwards show up in
	 * the next toString.
	 */
	private CommonInfo commonInfo;
	/**
	 * Only stored and returned; toString does not include it.
	 */
	private String file;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// A null commonInfo makes this first getter call throw NullPointerException.
		sb.append("\"").append("appkey").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getAppkey()) ? "" : commonInfo.getAppkey())).append("\", ");
		sb.append("\"").append("os_version").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getOsVersion()) ? "" : commonInfo.getOsVersion())).append("\", ");
		sb.append("\"").append("deviceid").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getDeviceId()) ? "" : commonInfo.getDeviceId())).append("\", ");
		sb.append("\"").append("resolution").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getResolution()) ? "" : commonInfo.getResolution())).append("\", ");
		sb.append("\"").append("devicename").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getDeviceName()) ? "" : commonInfo.getDeviceName())).append("\", ");
		sb.append("\"").append("version").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getAppVersion()) ? "" : commonInfo.getAppVersion())).append("\", ");
		sb.append("\"").append("network").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getNetwork()) ? "" : commonInfo.getNetwork())).append("\", ");
		sb.append("\"").append("userid").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getUserId()) ? "" : commonInfo.getUserId())).append("\", ");
		sb.append("\"").append("time").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getTime()) ? "" : commonInfo.getTime())).append("\", ");
		sb.append("\"").append("mccmnc").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getMccmnc()) ? "" : commonInfo.getMccmnc())).append("\", ");
		sb.append("\"").append("channel").append("\":").append("\"").append((TextUtils.isEmpty(commonInfo.getChannel()) ? "" : commonInfo.getChannel())).append("\", ");
		// timestamp closes the object with no trailing comma, so a key appended after it, such as
		// file, would need a separator here.
		sb.append("\"").append("timestamp").append("\":").append("\"").append(commonInfo.getTimestamp()).append("\"");
		sb.append("}");
		return sb.toString();
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public CommonInfo getCommonInfo() {
		return commonInfo;
	}

	public void setCommonInfo(CommonInfo commonInfo) {
		this.commonInfo = commonInfo;
	}

}
