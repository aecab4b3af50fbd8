/*
 * Holds the raw BI payload handed to the journal layer through JournalPayload. It mirrors the
 * event, error and file fields of BIData, naming the file mUploadFile. It also adds the app key,
 * the BIAction to run, the LogType and a timestamp. Every setter stores the given reference as is,
 * so DataMap and File objects stay shared with the caller. Nothing is filled in by default: object
 * fields start null and the timestamp starts at 0.
 */
package com.quavivik.bisdk.api.b;

import android.app.Activity;

import com.quavivik.basejournal.model.JournalPayload;

import java.io.File;

/**
 * bi原始数据
 */
public class JournalData implements JournalPayload {

    private String mEventID;            // 事件Id

    private String mEventType;          // 事件type

    /**
     * The app key lives here per record; BIData has no such field, so it must be set separately.
     */
    private String mAppKey;             //appKey

    /**
     * The custom event map and the extra-data map are separate fields, matching the split in
     * BIData.
     */
    private DataMap mEventData;          // 自定义事件的数据

    private String mActivityName;       // activity名称

    // 事件总的触发次数
    private Long mCount;

    // 事件总时长
    private Long mDuration;

    // 事件标签
    private String mEventLabel;

    // 触发次数
    private String mEventTriggerCount;

    // 扩展信息
    private DataMap mExtraData;

    // 异常堆栈
    private String mStacktrace;

    // 项目类型
    private String mErrorProjectType;

    // 上传的文件
    private File mUploadFile;

    // 所要执行的action
    private BIAction mBIAction;

    /**
     * Left null until setLogType is called; LogType.to can turn a stored int back into a constant.
     */
    private LogType mLogType;

    /**
     * A primitive long, so an unset timestamp reads as 0.
     */
    private long mTimeStamp;

    /**
     * 获取AppKey
     */
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 设置AppKey
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * 获取上传的文件
     */
    public File getUploadFile() {
        return mUploadFile;
    }

    /**
     * 设置上传文件
     */
    public void setUploadFile(File uploadFile) {
        mUploadFile = uploadFile;
    }

    /**
     * 获取所要执行的action
     */
    public BIAction getBIAction() {
        // Returns null until setBIAction has been called.
        return mBIAction;
    }

    /**
     * 设置所要执行的内容
     */
    public void setBIAction(BIAction BIAction) {
        mBIAction = BIAction;
    }

    /**
     * 获取事件Id
     *
     * @return EventID
     */
    public String getEventID() {
        return mEventID;
    }

    /**
     * 设置事件ID
     */
    public void setEventID(String eventID) {
        mEventID = eventID;
    }

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    /**
     * 设置Activity名称
     */
    public void setActivityName(Activity context) {
        // Dereferences the Activity, so a null argument throws NullPointerException.
        // getLocalClassName gives the name relative to the app package: with package
        // com.example.app, class com.example.app.ui.MainActivity yields "ui.MainActivity".
        // BIData's builders store fully qualified names instead.
        mActivityName = context.getLocalClassName();
    }

    public String getActivityName() {
        return mActivityName;
    }

    /**
     * 获取事件的数量
     */
    public Long getCount() {
        return mCount;
    }

    /**
     * 设置事件的数量
     */
    public void setCount(Long count) {
        this.mCount = count;
    }

    /**
     * 获取事件持续时间
     */
    public Long getDuration() {
        return mDuration;
    }

    /**
     * 设置事件持续时间
     */
    public void setDuration(Long duration) {
        mDuration = duration;
    }

    /**
     * 获取扩展数据
     */
    public DataMap getExtraData() {
        return mExtraData;
    }


    /**
     * 设置扩展字段
     */
    public void setExtraData(DataMap extraData) {
        mExtraData = extraData;
    }

    /**
     * 设置activity名称
     */
    public void setActivityName(String cls) {
        // Stores the string unchanged, so a name taken from BIData keeps its fully qualified form.
        mActivityName = cls;
    }

    public LogType getLogType() {
        return mLogType;
    }

    /**
     * 设置日志类型
     */
    public void setLogType(LogType logType) {
        mLogType = logType;
    }

    /**
     * 获取时间戳
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 设置时间戳
     */
    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    /**
     * 获取异常堆栈
     */

    public String getStacktrace() {
        return mStacktrace;
    }

    /**
     * 设置异常堆栈
     */

    public void setStacktrace(String mStacktrace) {
        this.mStacktrace = mStacktrace;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String mEventLabel) {
        this.mEventLabel = mEventLabel;
    }

    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    public void setEventTriggerCount(String mEventTriggerCount) {
        this.mEventTriggerCount = mEventTriggerCount;
    }

    public DataMap getEventData() {
        return mEventData;
    }

    public void setEventData(DataMap mEventData) {
        this.mEventData = mEventData;
    }

    public String getErrorProjectType() {
        return mErrorProjectType;
    }

    public void setErrorProjectType(String mErrorProjectType) {
        this.mErrorProjectType = mErrorProjectType;
    }

    /**
     * Prints all sixteen fields under the label BIJournalData, which differs from the class name.
     */
    @Override
    public String toString() {
        return "BIJournalData{" +
                "mAppKey='" + mAppKey + '\'' +
                ", mEventID='" + mEventID + '\'' +
                ", mEventType='" + mEventType + '\'' +
                ", mCount=" + mCount +
                ", mDuration=" + mDuration +
                ", mEventLabel='" + mEventLabel + '\'' +
                ", mEventTriggerCount='" + mEventTriggerCount + '\'' +
                ", mEventData=" + mEventData +
                ", mActivityName='" + mActivityName + '\'' +
                ", mExtraData=" + mExtraData +
                ", mStacktrace='" + mStacktrace + '\'' +
                ", mErrorProjectType='" + mErrorProjectType + '\'' +
                ", mUploadFile=" + mUploadFile +
                ", mBIAction=" + mBIAction +
                ", mLogType=" + mLogType +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }
}
