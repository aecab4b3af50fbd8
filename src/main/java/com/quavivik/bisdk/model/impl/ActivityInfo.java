/*
 * Session record that adds session, timing, activity and extra-JSON values to the common fields
 * inherited from CommonInfo, and renders all of them as text. toString writes the inherited common
 * keys first and the session keys after, in a fixed order, with every value wrapped in double
 * quotes. Null or empty strings become empty quotes, and values are inserted as they stand.
 */
package com.quavivik.bisdk.model.impl;

import android.text.TextUtils;

import com.quavivik.bisdk.model.CommonInfo;

public class ActivityInfo extends CommonInfo {
	private String sessionId;
	private String startMillis;
	private String endMillis;
	private String activities;
	/**
	 * Duration is a long while startMillis and endMillis are strings, and this class never derives
	 * duration from them; each value is set separately.
	 */
	private long duration;
	private String extJson;

	@Override
	public String toString() {
		// Keys are snake_case names chosen here, not the field names; for example, startMillis is
		// written as start_millis.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// TextUtils.isEmpty is true for both null and "", so an unset appkey yields "appkey":""
		// rather than the text null.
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
		// The timestamp is appended without the empty check, through append's string conversion,
		// and is still quoted.
		sb.append("\"").append("timestamp").append("\":").append("\"").append(getTimestamp()).append("\", ");

		sb.append("\"").append("session_id").append("\":").append("\"").append((TextUtils.isEmpty(getSessionId()) ? "" : getSessionId())).append("\", ");
		sb.append("\"").append("start_millis").append("\":").append("\"").append((TextUtils.isEmpty(getStartMillis()) ? "" : getStartMillis())).append("\", ");
		sb.append("\"").append("end_millis").append("\":").append("\"").append((TextUtils.isEmpty(getEndMillis()) ? "" : getEndMillis())).append("\", ");
		sb.append("\"").append("activities").append("\":").append("\"").append((TextUtils.isEmpty(getActivities()) ? "" : getActivities())).append("\", ");
		// A duration of 1500 is written as "duration":"1500", a quoted string rather than a JSON
		// number, and an unset one as "0".
		sb.append("\"").append("duration").append("\":").append("\"").append(getDuration()).append("\", ");
		// This is the last entry, so it closes with a quote and no comma-space; a key added after
		// it must move the separator here.
		sb.append("\"").append("ext_json").append("\":").append("\"").append((TextUtils.isEmpty(getExtJson()) ? "" : getExtJson())).append("\"");
		sb.append("}");

		return sb.toString();
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getStartMillis() {
		return startMillis;
	}

	public void setStartMillis(String startMillis) {
		this.startMillis = startMillis;
	}

	public String getEndMillis() {
		return endMillis;
	}

	public void setEndMillis(String endMillis) {
		this.endMillis = endMillis;
	}

	public String getActivities() {
		return activities;
	}

	public void setActivities(String activities) {
		this.activities = activities;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getExtJson() {
		return extJson;
	}

	public void setExtJson(String extJson) {
		this.extJson = extJson;
	}

}
