/*
 * Gson-mapped set of boolean switches, one per kind of device or user data, each bound to a
 * snake_case JSON key. Gson runs the no-argument constructor before filling fields, so every
 * switch absent from the parsed JSON keeps the constructor's value.
 */
package com.quavivik.journal.center.policy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 隐私策略控制
 */
public class PrivacySettings implements Serializable {

	/**
	 * 地理位置信息
	 */
	@SerializedName("location")
	public boolean location;

	/**
	 * Wifi Mac 地址
	 */
	@SerializedName("mac_address")
	public boolean macAddress;

	/**
	 * SIM 卡信息
	 */
	@SerializedName("sim")
	public boolean sim;

	/**
	 * Android传感器类型信息
	 */
	@SerializedName("sensors")
	public boolean sensors;

	/**
	 * 联系人信息
	 */
	@SerializedName("contacts")
	public boolean contacts;

	/**
	 * 录音信息
	 */
	@SerializedName("microphone")
	public boolean microphone;

	/**
	 * 系统日历信息
	 */
	@SerializedName("calendar")
	public boolean calendar;

	/**
	 * 相机拍摄信息
	 */
	@SerializedName("camera")
	public boolean camera;

	/**
	 * 拨号记录信息
	 */
	@SerializedName("phone")
	public boolean phone;

	/**
	 * 短信记录信息
	 */
	@SerializedName("sms")
	public boolean sms;

	/**
	 * 硬件设备编号
	 */
	@SerializedName("hardware_ids")
	public boolean hardwareIds;

	/**
	 * IP地址
	 */
	@SerializedName("ip")
	public boolean ip;

	/**
	 * 日志内容
	 */
	@SerializedName("logs")
	public boolean logs;

	/**
	 * 已安装App的信息
	 */
	@SerializedName("apps")
	public boolean apps;

	/**
	 * 按键日志信息
	 */
	@SerializedName("key_records")
	public boolean keyRecords;

	/**
	 * 健康信息
	 */
	@SerializedName("health")
	public boolean health;

	/**
	 * 初始化，默认配置请求所有权限
	 */
	public PrivacySettings() {
		// Every switch starts true, so a new instance, or a JSON object that leaves a field out,
		// reads as allowed for that data; narrowing the set means clearing fields after
		// construction.
		location = true;
		macAddress = true;
		sim = true;
		sensors = true;
		contacts = true;
		microphone = true;
		calendar = true;
		camera = true;
		phone = true;
		sms = true;
		hardwareIds = true;
		ip = true;
		logs = true;
		apps = true;
		keyRecords = true;
		health = true;
	}
}
