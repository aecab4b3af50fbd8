/*
 * Device and client description built on the common fields from CommonInfo, covering identifiers,
 * hardware capabilities, location, browser details and an extra-JSON string. The setters and
 * getters only store and return values; toString is the one method that does work, writing the
 * inherited keys first and the client keys after, in a fixed order. Strings that are null or empty
 * become empty quotes, while booleans and longs go through append's string conversion inside
 * quotes. Unlike ActivityInfo's text, this output is prefixed with the label ClientInfo: before
 * the brace.
 */
package com.quavivik.bisdk.model.impl;

import android.text.TextUtils;

import com.quavivik.bisdk.model.CommonInfo;

public class ClientInfo extends CommonInfo {
	private String imsi;
	private String wifiMac;
	private String manufacturer;
	private String model;
	private String language;
	/**
	 * Written under the key ismobiledevice; its setter is setMobileDevice, without the is prefix.
	 */
	private boolean isMobileDevice;
	private String defaultBrowser;
	private boolean javaSupport;
	private String flashVersion;
	private String extJson;
	private String moduleName;
	private String imei;
	/**
	 * The four capability flags are read through hasX getters and written under the keys havegps,
	 * havebt, havewifi and havegravity.
	 */
	private boolean hasGps;
	private boolean hasBluetooth;
	private boolean hasWifi;
	private boolean hasGravity;
	/**
	 * Latitude and longitude are longs, so they hold whole numbers only; a value of 39 is written
	 * as "latitude":"39".
	 */
	private long latitude;
	private long longitude;
	private boolean isJailbroken;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Because of the ClientInfo: label before the brace, the result is not a bare JSON object,
		// and a parser expecting one must strip the label first.
		sb.append("ClientInfo:{");
		// Each string value goes through TextUtils.isEmpty, which treats null and "" alike, so
		// neither is printed as null.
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
		sb.append("\"").append("timestamp").append("\":").append("\"").append(getTimestamp()).append("\", ");

		sb.append("\"").append("imsi").append("\":").append("\"").append((TextUtils.isEmpty(getImsi()) ? "" : getImsi())).append("\", ");
		// Field names and keys differ (wifiMac becomes wifimac, moduleName becomes modulename), so
		// renaming a field leaves the output unchanged but renaming a key does not.
		sb.append("\"").append("wifimac").append("\":").append("\"").append((TextUtils.isEmpty(getWifiMac()) ? "" : getWifiMac())).append("\", ");
		sb.append("\"").append("manufacturer").append("\":").append("\"").append((TextUtils.isEmpty(getManufacturer()) ? "" : getManufacturer())).append("\", ");
		sb.append("\"").append("model").append("\":").append("\"").append((TextUtils.isEmpty(getModel()) ? "" : getModel())).append("\", ");
		sb.append("\"").append("language").append("\":").append("\"").append((TextUtils.isEmpty(getLanguage()) ? "" : getLanguage())).append("\", ");
		// A boolean prints as true or false inside quotes, for example "ismobiledevice":"true", so
		// readers receive a string, not a JSON boolean.
		sb.append("\"").append("ismobiledevice").append("\":").append("\"").append(isMobileDevice()).append("\", ");
		sb.append("\"").append("defaultbrowser").append("\":").append("\"").append((TextUtils.isEmpty(getDefaultBrowser()) ? "" : getDefaultBrowser())).append("\", ");
		sb.append("\"").append("javasupport").append("\":").append("\"").append(isJavaSupport()).append("\", ");
		sb.append("\"").append("flashversion").append("\":").append("\"").append((TextUtils.isEmpty(getFlashVersion()) ? "" : getFlashVersion())).append("\", ");
		sb.append("\"").append("modulename").append("\":").append("\"").append((TextUtils.isEmpty(getModuleName()) ? "" : getModuleName())).append("\", ");
		sb.append("\"").append("imei").append("\":").append("\"").append((TextUtils.isEmpty(getImei()) ? "" : getImei())).append("\", ");
		sb.append("\"").append("havegps").append("\":").append("\"").append(hasGps()).append("\", ");
		sb.append("\"").append("havebt").append("\":").append("\"").append(hasBluetooth()).append("\", ");
		sb.append("\"").append("havewifi").append("\":").append("\"").append(hasWifi()).append("\", ");
		sb.append("\"").append("havegravity").append("\":").append("\"").append(hasGravity()).append("\", ");
		sb.append("\"").append("latitude").append("\":").append("\"").append(getLatitude()).append("\", ");
		sb.append("\"").append("longitude").append("\":").append("\"").append(getLongitude()).append("\", ");
		// isJailbroken defaults to false like every boolean field, so an unset flag is reported as
		// "false".
		sb.append("\"").append("isjailbroken").append("\":").append("\"").append(isJailbroken()).append("\", ");
		// extJson is placed inside quotes as a string value rather than merged as a nested object,
		// and it ends the list without a trailing comma.
		sb.append("\"").append("ext_json").append("\":").append("\"").append((TextUtils.isEmpty(getExtJson()) ? "" : getExtJson())).append("\"");
		sb.append("}");

		return sb.toString();
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Reads the field of the same name; the getter keeps the is prefix while the setter drops it.
	 */
	public boolean isMobileDevice() {
		return isMobileDevice;
	}

	public void setMobileDevice(boolean isMobileDevice) {
		this.isMobileDevice = isMobileDevice;
	}

	public String getDefaultBrowser() {
		return defaultBrowser;
	}

	public void setDefaultBrowser(String defaultBrowser) {
		this.defaultBrowser = defaultBrowser;
	}

	public boolean isJavaSupport() {
		return javaSupport;
	}

	public void setJavaSupport(boolean javaSupport) {
		this.javaSupport = javaSupport;
	}

	public String getFlashVersion() {
		return flashVersion;
	}

	public void setFlashVersion(String flashVersion) {
		this.flashVersion = flashVersion;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * The getter is named hasGps rather than isHasGps or getHasGps, and is paired with setHasGps.
	 */
	public boolean hasGps() {
		return hasGps;
	}

	public void setHasGps(boolean hasGps) {
		this.hasGps = hasGps;
	}

	public boolean hasBluetooth() {
		return hasBluetooth;
	}

	public void setHasBluetooth(boolean hasBluetooth) {
		this.hasBluetooth = hasBluetooth;
	}

	public boolean hasWifi() {
		return hasWifi;
	}

	public void setHasWifi(boolean hasWifi) {
		this.hasWifi = hasWifi;
	}

	public boolean hasGravity() {
		return hasGravity;
	}

	public void setHasGravity(boolean hasGravity) {
		this.hasGravity = hasGravity;
	}

	public long getLatitude() {
		return latitude;
	}

	public void setLatitude(long latitude) {
		this.latitude = latitude;
	}

	public long getLongitude() {
		return longitude;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	public boolean isJailbroken() {
		return isJailbroken;
	}

	/**
	 * Setter for isJailbroken; like setMobileDevice, it drops the is from the field name.
	 */
	public void setJailbroken(boolean isJailbroken) {
		this.isJailbroken = isJailbroken;
	}

	public String getExtJson() {
		return extJson;
	}

	public void setExtJson(String extJson) {
		this.extJson = extJson;
	}

}
