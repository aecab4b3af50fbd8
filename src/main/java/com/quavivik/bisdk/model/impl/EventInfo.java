/*
 * Event record that adds a type, an identifier, an event-JSON string, a label, an activity and an
 * int named acc to the common fields from CommonInfo. toString writes the common keys first and
 * the event keys after, each value in double quotes. Null or empty strings become empty quotes,
 * and ints go through append's string conversion. The text starts with the label EventInfo: before
 * the brace.
 */
package com.quavivik.bisdk.model.impl;

import android.text.TextUtils;

import com.quavivik.bisdk.model.CommonInfo;

public class EventInfo extends CommonInfo {
	/**
	 * eventType, eventId and acc are ints that default to 0, so an unset one is written as "0" and
	 * cannot be told apart from a value set to 0.
	 */
	private int eventType;
	private int eventId;
	/**
	 * Inserted inside quotes as a string value, not as a nested object.
	 */
	private String eventJson;
	private String label;
	/**
	 * An empty or null activity is written as "activity":"".
	 */
	private String activity;
	private int acc;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("EventInfo:{");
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
		// timestamp skips the empty check and is appended through its string conversion.
		sb.append("\"").append("timestamp").append("\":").append("\"").append(getTimestamp()).append("\", ");

		sb.append("\"").append("event_type").append("\":").append("\"").append(getEventType()).append("\", ");
		// eventId is written under the key event_identifier, not event_id; for example, an id of
		// 42 gives "event_identifier":"42".
		sb.append("\"").append("event_identifier").append("\":").append("\"").append(getEventId()).append("\", ");
		sb.append("\"").append("event_json").append("\":").append("\"").append((TextUtils.isEmpty(getEventJson()) ? "" : getEventJson())).append("\", ");
		sb.append("\"").append("label").append("\":").append("\"").append((TextUtils.isEmpty(getLabel()) ? "" : getLabel())).append("\", ");
		sb.append("\"").append("activity").append("\":").append("\"").append((TextUtils.isEmpty(getActivity()) ? "" : getActivity())).append("\", ");
		// acc ends the object, so it has no trailing comma; a key added after it needs one here.
		sb.append("\"").append("acc").append("\":").append("\"").append(getAcc()).append("\"");
		sb.append("}");

		return sb.toString();
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventJson() {
		return eventJson;
	}

	public void setEventJson(String eventJson) {
		this.eventJson = eventJson;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public int getAcc() {
		return acc;
	}

	public void setAcc(int acc) {
		this.acc = acc;
	}

}
