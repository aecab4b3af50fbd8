package com.quavivik.bisdk.analytics;

import android.text.TextUtils;

import com.quavivik.bisdk.model.SceneData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description : 管理统计数据的列表
 */
public class AnalyticDataHandler {

    /**
     * The list is the lock for every method below. Each access holds it, so a scene added on one
     * thread is seen by lookups on another.
     */
    private List<SceneData> scenes = new ArrayList<SceneData>();

    public static final boolean DEBUG = true;

    private static AnalyticDataHandler sInstance = new AnalyticDataHandler();

    private AnalyticDataHandler() {
    }

    public static AnalyticDataHandler getInstance() {
        return sInstance;
    }

    /**
     * put SceneData
     * 
     * @param data
     */
    public void addScenesData(SceneData data) {
        synchronized (scenes) {
            scenes.add(data);
        }
    }

    /**
     * get SceneData via scene name
     * 
     * @param sceneName
     * @return the first matching SceneData, or null
     */
    public SceneData getScenesData(String sceneName) {
        synchronized (scenes) {
            for (SceneData sceneData : scenes) {
                // If a stored SceneData has a null scene name, this throws. A null sceneName
                // simply matches nothing. With duplicate names, the earliest added wins.
                if (sceneData.getSceneName().equals(sceneName)) {
                    return sceneData;
                }
            }

            return null;
        }
    }

    /**
     * remove SceneData
     * 
     * @param sceneData
     */
    public boolean removeScenesData(SceneData sceneData) {
        synchronized (scenes) {
            // This removes by equals and takes out only the first match. It returns false when the
            // scene was never added.
            return scenes.remove(sceneData);
        }

    }

    /**
     * is contain this scene
     * 
     * @param name
     * @return true if a scene with this name is stored
     */
    public boolean contains(String name) {
        // A null or empty name is rejected before the lock, so contains("") never scans the list.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        synchronized (scenes) {
            for (SceneData sceneData : scenes) {
                if (name.equals(sceneData.getSceneName())) {
                    return true;
                }
            }
            return false;
        }
    }

}
