/*
 * Models one BI log record and the builders that fill it in. The private constructor lets only the
 * nested builders create instances. Each builder makes a fresh record in its constructor, and its
 * with* methods set fields and return the builder for chaining. build() returns that same record.
 * The builders differ in what they preset: an event id, an error map, a file, a parent entry, or
 * fixed project codes. The public constants at the end name the keys and codes those builders
 * write.
 */
package com.quavivik.bisdk.api.b;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * BI日志数据
 */
public class BIData {

    private String eventId; //事件Id

    private String eventType;  //事件类型

    /**
     * Holds the custom event payload, set only through EventBuilder.withEventData or setEventData;
     * it stays apart from extraData.
     */
    private DataMap eventData; //自定义事件的携带的数据

    private String activityName; //Activity名称

    /**
     * The count and duration fields are boxed Longs, so null means the field was never set, as
     * distinct from 0.
     */
    private Long count;     //事件总的触发次数

    private Long duration; // 事件总时长

    private String eventLabel; // 事件标签

    /**
     * Holds the trigger count as a string, kept independent of the numeric count field.
     */
    private String eventTriggerCount; // 触发次数

    /**
     * ErrorBuilder, ParentBuilder and ProjectBuilder each write their own keys into this map, and
     * some of their methods replace it outright.
     */
    private DataMap extraData; //可以携带扩展的数据

    private String stacktrace;  // 异常堆栈

    private String errorProjectType;  //项目类型

    private File file; //需要上传的文件

    /**
     * Private, so every instance comes from one of the nested builders below.
     */
    private BIData(){
    }

    /**
     * 获取事件ID
     * @return eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * 设置事件ID
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * 事件类型
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * 事件类型
     */
    public void setEventType(String type) {
        this.eventType = type;
    }

    /**
     * 获取事件的数量
     */
    public Long getCount() {
        return count;
    }

    /**
     * 设置事件的数量
     */
    public void setCount(Long count) {
        this.count = count;
    }

    /**
     * 持续时长
     */
    public Long getDuration() {
        return duration;
    }

    /**
     * 设置事件持续时间
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * 获取扩展数据
     */
    public DataMap getExtraData() {
        return extraData;
    }


    /**
     * 设置扩展字段
     */
    public void setExtraData(DataMap extraData) {
        this.extraData = extraData;
    }

    /**
     * 获取需要上传的文件
     */
    public File getFile() {
        return file;
    }

    /**
     * 设置需要上传的文件
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 获取异常堆栈
     */

    public String getStacktrace() {
        return stacktrace;
    }

    /**
     * 设置异常堆栈
     */

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    /**
     * 获取Activity的名字
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * 设置Activity的名字
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getEventTriggerCount() {
        return eventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        this.eventTriggerCount = eventTriggerCount;
    }

    public DataMap getEventData() {
        return eventData;
    }

    public void setEventData(DataMap eventData) {
        this.eventData = eventData;
    }

    /**
     * 设置项目类型
     */

    public void setErrorProjectType(String projectType){
        this.errorProjectType = projectType;
    }

    /**
     * 获取项目类型
     */
    public String getErrorProjectType(){
        return errorProjectType;
    }

    /**
     * Lists all twelve fields for logging, with labels prefixed by m; nested maps and the file
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "BIData{" +
                "mActivityName='" + activityName + '\'' +
                ", mEventID='" + eventId + '\'' +
                ", mEventType='" + eventType + '\'' +
                ", mCount=" + count +
                ", mDuration=" + duration +
                ", mEventLabel='" + eventLabel + '\'' +
                ", mEventTriggerCount='" + eventTriggerCount + '\'' +
                ", mEventData=" + eventData +
                ", mStacktrace='" + stacktrace + '\'' +
                ", mErrorProjectType='" + errorProjectType + '\'' +
                ", mExtraData=" + extraData +
                ", mFile=" + file +
                '}';
    }

    /**
     * 构建事件类型
     */
    public static class EventBuilder {

        /**
         * build() hands out this same reference, so with* calls made after build still change the
         * returned record, and one builder reused for two events yields one shared object.
         */
        BIData data;

        /**
         * Uses the runtime class's fully qualified name; a MainActivity instance in package
         * com.example gives "com.example.MainActivity", and a null context gives "".
         */
        public EventBuilder(Context context, String eventId) {
            this(context != null ? context.getClass().getName() : "", eventId);
        }

        /**
         * Stores eventId and activityName exactly as given, with no null or empty check.
         */
        public EventBuilder(String activityName, String eventId) {
            data = new BIData();
            data.setEventId(eventId);
            data.setActivityName(activityName);
        }

        public EventBuilder withEventData(DataMap eventData) {
            data.setEventData(eventData);
            return this;
        }

        /**
         * Stores the map as extra data and replaces any earlier one; event data is set only by
         * withEventData.
         */
        public EventBuilder withExtraData(DataMap eventData) {
            data.setExtraData(eventData);
            return this;
        }

        public EventBuilder withEventType(String type) {
            data.setEventType(type);
            return this;
        }

        public EventBuilder withEventLabel(String eventLabel) {
            data.setEventLabel(eventLabel);
            return this;
        }

        public EventBuilder withEventTriggerCount(String count) {
            data.setEventTriggerCount(count);
            return this;
        }

        public EventBuilder withCount(Long count) {
            data.setCount(count);
            return this;
        }

        public EventBuilder withDuration(Long duration) {
            data.setDuration(duration);
            return this;
        }

        public BIData build() {
            return data;
        }
    }

    /**
     * 构建错误类型
     */

    public static class ErrorBuilder {

        BIData data;

        /**
         * Reduces the context to its fully qualified class name, or to "" when the context is
         * null, as EventBuilder does.
         */
        public ErrorBuilder(Context context){
            this(context != null ? context.getClass().getName() : "");
        }

        public ErrorBuilder(String activityName){
            data = new BIData();
            data.setActivityName(activityName);
        }

        public ErrorBuilder withStacktrace(String stacktrace){
            data.setStacktrace(stacktrace);
            return this;
        }

        public ErrorBuilder withProjectType(String projectType){
            data.setErrorProjectType(projectType);
            return this;
        }

        /**
         * Builds a new three-key map (module, error_code, error_info) from the getters. errorInfo
         * is read directly, so it must be non-null. The map replaces the extra data, so a later
         * withExtraData drops these keys, and calling this method after withExtraData discards
         * that map.
         */
        public ErrorBuilder withErrorInfo(ErrorInfo errorInfo){
            DataMap map = new DataMap();
            map.put(MODULE_KEY,errorInfo.getErrorModule());
            map.put(ERROR_CODE_KEY,errorInfo.getErrorCode());
            map.put(ERROR_INFO_KEY,errorInfo.getErrorInfo());
            data.setExtraData(map);
            return this;
        }

        /**
         * Replaces the extra data wholesale, including any map set by withErrorInfo.
         */
        public ErrorBuilder withExtraData(DataMap dataMap){
            data.setExtraData(dataMap);
            return this;
        }

        public BIData build(){
            return data;
        }
    }


    /**
     * 构建文件上传的Builder
     */
    public static class FileBuilder{

        BIData data;

        /**
         * The file is stored as given. With a null context the activity name becomes "", since
         * this builder has no name-only constructor.
         */
        public FileBuilder(Context context, File file){
            data = new BIData();
            data.setFile(file);
            data.setActivityName(context != null ? context.getClass().getName() : "");
        }

        public FileBuilder withExtraData(DataMap dataMap){
            data.setExtraData(dataMap);
            return this;
        }

        public BIData build(){
            return data;
        }
    }

    /**
     * 构建带有parent信息的builder
     */

    public static class ParentBuilder{
        /**
         * Key of the entry that the constructor always writes into the extra data.
         */
        static final String PARENT_KEY = "parent";

        BIData data;


        public ParentBuilder(String parent){
            data = new BIData();
            DataMap map = new DataMap();
            // An empty or null parent falls back to this builder's class name,
            // com.quavivik.bisdk.api.b.BIData$ParentBuilder. So the parent entry is always present
            // after construction.
            map.put(PARENT_KEY, TextUtils.isEmpty(parent) ? getClass().getName() : parent);
            // The extra data is non-null from here on, and withExtraData only ever stores a
            // non-null map, so its merge branch always runs for this builder.
            data.setExtraData(map);
        }

        public ParentBuilder withExtraData(DataMap dataMap){
            // A null map is ignored and the current extra data stays. Otherwise the existing
            // entries, the parent included, are added into the caller's map, which then becomes
            // the extra data. For example, existing {parent: "home"} plus a passed {page:
            // "detail"} leaves the caller's map holding both and stored.
            if(dataMap != null){
                // 已有的扩展数据并入新的扩展数据
                if(data.getExtraData()!=null ){
                    dataMap.putAll(data.getExtraData());
                }
                data.setExtraData(dataMap);
            }
            return this;
        }

        public BIData build(){
            return data;
        }

    }

    /**
     * Only forwards to the ActivityBuilder constructors; it adds no fields, and its withExtraData
     * returns an ActivityBuilder.
     */
    public static class DeviceInfo2 extends ActivityBuilder{

        public DeviceInfo2(Context context){
            super(context);
        }

        public DeviceInfo2(String name){
            super(name);
        }
    }


    /**
     * 构建Activity相关的构建
     */
    public static class ActivityBuilder{
        /**
         * Sets only the activity name; event id, type and the other fields stay null unless set on
         * the built record.
         */
        BIData data;

        public ActivityBuilder(Context context){
            this(context != null ? context.getClass().getName() : "");
        }

        public ActivityBuilder(String name){
            data = new BIData();
            data.setActivityName(name);
        }

        /**
         * Replaces the extra data without merging, unlike ParentBuilder and ProjectBuilder.
         */
        public ActivityBuilder withExtraData(DataMap dataMap){
            data.setExtraData(dataMap);
            return this;
        }

        public BIData build(){
            return data;
        }
    }

    /**
     * 构建Project类型信息的Builder
     */
    public static class ProjectBuilder{
        BIData data;

        /**
         * Presets event id "300001" and type "3000" from the constants below. No activity name is
         * set, so it stays null rather than "". A null projectInfo leaves the extra data null, and
         * withExtraData then stores the caller's map with nothing merged in.
         */
        public ProjectBuilder(ProjectInfo projectInfo){
            data = new BIData();
            data.setEventId(PROJECT_SUB_ERROR_CODE);
            data.setEventType(PROJECT_ERROR_CODE);
            if(projectInfo != null){
                DataMap map = new DataMap();
                map.put(PLATFORM_KEY, projectInfo.getPlatform());
                map.put(LINK_KEY,projectInfo.getLink());
                data.setExtraData(map);
            }
        }

        /**
         * Merges the same way as ParentBuilder; a null map is ignored, and the platform and link
         * entries are added into the caller's map when present.
         */
        public ProjectBuilder withExtraData(DataMap dataMap){
            if(dataMap != null){
                // 已有的扩展数据并入新的扩展数据
                if(data.getExtraData()!=null ){
                    dataMap.putAll(data.getExtraData());
                }
                data.setExtraData(dataMap);
            }
            return this;
        }

        public BIData build(){
            return data;
        }
    }

    /**
     * 错误模块的key
     */
    public static final String MODULE_KEY = "module";

    /**
     * 错误code的key
     */
    public static final String ERROR_CODE_KEY = "error_code";

    /**
     * 错误信息的key
     */
    public static final String ERROR_INFO_KEY = "error_info";

    /**
     * 项目类型的错误码
     */
    public static final String PROJECT_ERROR_CODE = "3000";

    /**
     * 项目类型的子错误码
     */
    public static final String PROJECT_SUB_ERROR_CODE = "300001";


    /**
     * 项目类型的平台、链接
     */

    public static final String PLATFORM_KEY = "platform";

    /**
     * Together with PLATFORM_KEY, names the two entries ProjectBuilder copies from ProjectInfo
     * into the extra data.
     */
    public static final String LINK_KEY = "link";
}
