/*
 * Holds a scene's name and its start moment, stored both as a string time and as a numeric
 * timestamp.
 */
package com.quavivik.bisdk.model;

/**
 * 一个进行中的场景: 名称与开始时间
 */
public class SceneData {
    private String sceneName;
    private String time;
    private long timestamp;

    /**
     * Stamps the timestamp with System.currentTimeMillis but leaves time null, so callers that
     * need the string form must set it themselves.
     */
    public static SceneData newInstance(String sceneName) {
        SceneData data = new SceneData();
        data.setSceneName(sceneName);
        data.setTimestamp(System.currentTimeMillis());
        return data;
    }

    public String getSceneName() { return sceneName; }
    public void setSceneName(String sceneName) { this.sceneName = sceneName; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
