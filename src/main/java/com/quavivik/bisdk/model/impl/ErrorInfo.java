/*
 * Error record that adds a stack trace, an activity name and an extra-JSON string to the common
 * fields inherited from CommonInfo. toString writes the common keys, then stacktrace, activity and
 * ext_json, with each value in double quotes and null or empty strings as empty quotes. The text
 * begins with the label ErrorInfo: before the brace.
 */
package com.quavivik.bisdk.model.impl;

import android.text.TextUtils;

import com.quavivik.bisdk.model.CommonInfo;

public class ErrorInfo extends CommonInfo {
	/**
	 * Held as one string that toString inserts as it stands, so any line breaks in it remain in
	 * the output between the quotes.
	 */
	private String stacktrace;
	private String activity;
	private String extJson;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Because of the ErrorInfo: prefix, the result is a labelled object rather than a bare
		// JSON value.
		sb.append("ErrorInfo:{");
		sb.append("\"").append("appkey").append("\":").append("\"").append((TextUtils.isEmpty(getAppkey()) ? "" : getAppkey())).append("\", ");
		sb.append("\"").append("os_version").append("\":").append("\"").append((TextUtils.isEmpty(getOsVersion()) ? "" : getOsVersion())).append("\", ");
		sb.append("\"").append("deviceid").append("\":").append("\"").append((TextUtils.isEmpty(getDeviceId()) ? "" : getDeviceId())).append("\", ");
		sb.append("\"").append("resolution").append("\":").append("\"").append((TextUtils.isEmpty(getResolution()) ? "" : getResolution())).append("\", ");
		sb.append("\"").append("devicename").append("\":").append("\"").append((TextUtils.isEmpty(getDeviceName()) ? "" : getDeviceName())).append("\", ");
		sb.append("\"").append("version").append("\":").append("\"").append((TextUtils.isEmpty(getAppVersion()) ? "" : getAppVersion())).append("\", ");
		sb.append("\"").append("network").append("\":").append("\"").append((TextUtils.isEmpty(getNetwork()) ? "" : getNetwork())).append("\", ");
		sb.append("\"").append("userid").append("\":").append("\"").append((TextUtils.isEmpty(getUserId()) ? "" : getUserId())).append("\", ");
		sb.append("\"").append("time").append("\":").append("\"").append((TextUtils.isEmpty(getTime()) ? "" : getTime())).append("\", ");
		sb.append("\"").append("mccmnc").append("\":").append("\"").append((TextUtils.isEmpty(getMccmnc()) ? "" : getMccmnc())).append("\", ");
		sb.append("\"").append("channel").append("\":").append("\"").append((TextUtils.isEmpty(getChannel()) ? "" : getChannel())).append("\", ");
		// timestamp is the only common value appended without the empty check, through append's
		// string conversion.
		sb.append("\"").append("timestamp").append("\":").append("\"").append(getTimestamp()).append("\", ");

		sb.append("\"").append("stacktrace").append("\":").append("\"").append((TextUtils.isEmpty(getStacktrace()) ? "" : getStacktrace())).append("\", ");
		sb.append("\"").append("activity").append("\":").append("\"").append((TextUtils.isEmpty(getActivity()) ? "" : getActivity())).append("\", ");
		// The final entry ends with a closing quote and no separator, so any key added later must
		// add ", " here.
		sb.append("\"").append("ext_json").append("\":").append("\"").append((TextUtils.isEmpty(getExtJson()) ? "" : getExtJson())).append("\"");
		sb.append("}");

		return sb.toString();
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getExtJson() {
		return extJson;
	}

	public void setExtJson(String extJson) {
		this.extJson = extJson;
	}

}
