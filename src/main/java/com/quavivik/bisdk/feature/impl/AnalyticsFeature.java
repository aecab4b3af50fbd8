/*
 * Records one analytics action, a scene begin, scene end, event or error, set up through the
 * nested Builder and run by execute. execute first adds a uuid and, for scene ends, events and
 * errors, fresh counter values to the key-value map, then acts on the action code. A scene begin
 * only registers a SceneData in the shared AnalyticDataHandler list, while a scene end, event or
 * error is turned into report content by ReportInfoCreator and inserted as one row in the SDK
 * table. A scene end needs an earlier begin with the same name, because it looks that scene up and
 * removes it. Any other action code stores nothing and returns false.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.ContentValues;
import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticDataHandler;
import com.quavivik.bisdk.analytics.constant.SdkConstants;
import com.quavivik.bisdk.analytics.creator.PersistentDataCreator;
import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.creator.SessionIdCreator;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.SceneData;
import com.quavivik.bisdk.model.keys.ExtraKey;
import com.quavivik.bisdk.utils.CountUtils;

import java.util.HashMap;

/**
 * Every field except kvs is final, and kvs is filled in place by execute; the map is the very one
 * handed to Builder.setKvs, so the caller's map also receives the uuid and index entries.
 */
public class AnalyticsFeature implements Feature {

    private final int action;
    private HashMap<String, String> kvs;
    /**
     * Null unless setParams got at least one value; when present, params[0] names the scene or
     * holds the error text and takes the place of activityName.
     */
    private final String[] params;
    private final String activityName;

    private AnalyticsFeature(Builder builder) {
        this.action = builder.action;
        this.kvs = builder.kvs;
        this.params = builder.params;
        this.activityName = builder.activityName;
    }

    /**
     * Same as new Builder(activityName).setAction(action); kvs and params stay null until set.
     */
    public static Builder newBuilder(String activityName, int action) {
        return new Builder(activityName).setAction(action);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only params[0] is printed, so any further parameters are left out of the log line.
        sb.append("action:").append(toActionName(action))
                .append(", kvs:").append(this.kvs == null ? "null" : this.kvs.toString())
                .append(", params:").append(this.params == null ? "null" : this.params[0]);
        return sb.toString();
    }

    @Override
    public FeatureType getType() {
        return FeatureType.ANALYTICS;
    }

    @Override
    public boolean execute() {

        boolean result = false;

        Log.i("AnalyticsFeature", "Feature:" + this.getClass().getName() + "--" + toString());
        // Concatenating with "" turns the session id into text, so a null id is logged as "null".
        Log.d("AnalyticsFeature", SessionIdCreator.instance().getSessionId() + "");

        // A null map is swapped for a new one so initUUID and initCount always have a map to write
        // into; it is kept in the field, so a second execute reuses it.
        if (kvs == null) {
            kvs = new HashMap<String, String>();
        }
        // Both run before the switch so the uuid and counter values are already in kvs when the
        // report content is built below.
        initUUID(kvs);
        initCount(kvs);

        ContentValues values;//store into db
        long row;//row id returned by the insert

        switch (action) {
            case SdkConstants.ACTION_SCENE_BEGIN: {
                // With no params the scene takes the activity name; two begins with one name store
                // two entries, and each end removes only the first match.
                String sceneName = (params == null) ? activityName : params[0];
                AnalyticDataHandler.getInstance().addScenesData(SceneData.newInstance(sceneName));
                result = true;
            }
            break;

            case SdkConstants.ACTION_SCENE_END: {
                String sceneName = (params == null) ? activityName : params[0];
                // Only when an explicit scene name is given is the activity recorded as that
                // scene's parent.
                if (params != null)
                    kvs.put("parent", activityName);
                SceneData sceneData = AnalyticDataHandler.getInstance().getScenesData(sceneName);
                // With no open scene, break leaves result false and nothing is stored; when params
                // is null, initCount has already raised the counters for this call.
                if (sceneData == null) {
                    // has not this scene data, something error , do not analytics!
                    Log.d("AnalyticsFeature", "hasn't a SceneData in same name -- " + sceneName);
                    break;
                }
                // The scene is removed before the insert, so it is closed even if the insert below
                // fails.
                AnalyticDataHandler.getInstance().removeScenesData(sceneData);

                // store data through sqlite
                values = new ContentValues();
                values.put("action_type", action);
                values.put("content", ReportInfoCreator
                        .instance()
                        .createActivityInfo(sceneData, kvs)
                        .toString());

                // The code treats -1 as a failed insert and leaves result false; any other value
                // is logged as the new row.
                row = BISdkTable.getsInstance().insert(values, DataBase.getSQLiteDatabase());
                if (row != -1) {
                    Log.d("AnalyticsFeature", "insert row " + row);
                    result = true;
                }
            }
            break;

            case SdkConstants.ACTION_EVENT: {
                // store data through sqlite
                values = new ContentValues();
                values.put("action_type", action);
                values.put("content", ReportInfoCreator
                        .instance()
                        .createEventInfo(activityName, kvs, params)
                        .toString());

                row = BISdkTable.getsInstance().insert(values, DataBase.getSQLiteDatabase());
                if (row != -1) {
                    Log.d("AnalyticsFeature", "insert row " + row);
                    result = true;
                }
            }
            break;

            case SdkConstants.ACTION_ERROR: {
                // store data through sqlite
                values = new ContentValues();
                values.put("action_type", action);
                values.put("content", ReportInfoCreator
                        .instance()
                        .createErrorInfo(activityName, (params == null) ? activityName : params[0], kvs)
                        .toString());

                row = BISdkTable.getsInstance().insert(values, DataBase.getSQLiteDatabase());
                if (row != -1) {
                    Log.d("AnalyticsFeature", "insert row " + row);
                    result = true;
                }
            }
            break;

            default:
                break;
        }
        return result;
    }

    /**
     * Private and called only from toString, so its names affect log output alone.
     */
    private String toActionName(int action) {
        String actionName;
        switch (action) {
            case SdkConstants.ACTION_START_UP:
                actionName = "ACTION_START_UP";
                break;
            case SdkConstants.ACTION_SCENE_BEGIN:
                actionName = "ACTION_SCENE_BEGIN";
                break;
            case SdkConstants.ACTION_SCENE_END:
                actionName = "ACTION_SCENE_END";
                break;
            case SdkConstants.ACTION_EVENT:
                actionName = "ACTION_EVENT";
                break;
            case SdkConstants.ACTION_ERROR:
                actionName = "ACTION_ERROR";
                break;
            case SdkConstants.ACTION_CRASH:
                actionName = "ACTION_CRASH";
                break;
            case SdkConstants.ACTION_ONLINE_CONFIG:
                actionName = "ACTION_ONLINE_CONFIG";
                break;
            case SdkConstants.ACTION_CLIENT_DATA:
                actionName = "ACTION_CLIENT_DATA";
                break;
            case SdkConstants.ACTION_BATCH_UPLOAD:
                actionName = "ACTION_BATCH_UPLOAD";
                break;
            case SdkConstants.ACTION_TAG:
                actionName = "ACTION_TAG";
                break;
            case SdkConstants.ACTION_APPUPDATE:
                actionName = "ACTION_APPUPDATE";
                break;
            case SdkConstants.ACTION_LOG_CONFIG:
                actionName = "ACTION_LOG_CONFIG";
                break;
            case SdkConstants.ACTION_OLDDATA_UPLOAD:
                actionName = "ACTION_OLDDATA_UPLOAD";
                break;
            default:
                actionName = "Unknown";
                break;
        }
        return actionName;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    private void initUUID(HashMap<String, String> kvs) {
        // Written on every run, replacing any uuid the caller had put in the map.
        kvs.put("uuid", PersistentDataCreator.instance().getUuid());//add uuid
    }

    private void initCount(HashMap<String, String> kvs) {
        long globeIndex = 0;
        long sessionIndex = 0;
        long eventIndex = 0;
        switch (action) {
            case SdkConstants.ACTION_SCENE_END:
                // A named scene that is not open makes the method return here, skipping both the
                // counters and the report-times update at the end.
                if (params != null && !AnalyticDataHandler.getInstance().contains(params[0])) {
                    return;
                }
                //update session_analytics_times and globe_analytics_times
                sessionIndex = CountUtils.getIncrementSessionAnalyticsTimes();
                globeIndex = CountUtils.getIncrementGlobeAnalyticsTimes();
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_SESSION_ANALYTICS_TIMES, sessionIndex);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES, globeIndex);

                kvs.put(ExtraKey.ANALYTICS_INDEX.getName(), globeIndex + "");
                kvs.put(ExtraKey.ANALYTICS_SESSION_INDEX.getName(), sessionIndex + "");
                Log.d("AnalyticsFeature", "Feature: session count:" + sessionIndex + " - globe count:" + globeIndex);
                break;
            case SdkConstants.ACTION_EVENT:
                eventIndex = CountUtils.getIncrementEventAnalyticsTimes();
                globeIndex = CountUtils.getIncrementGlobeAnalyticsTimes();
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_EVENT_ANALYTICS_TIMES, eventIndex);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES, globeIndex);

                kvs.put(ExtraKey.ANALYTICS_INDEX.getName(), globeIndex + "");
                kvs.put(ExtraKey.ANALYTICS_EVENT_INDEX.getName(), eventIndex + "");
                Log.d("AnalyticsFeature", "Feature: event count:" + eventIndex + " - globe count:" + globeIndex);
                break;

            case SdkConstants.ACTION_ERROR:
                long errorIndex = CountUtils.getIncrementErrorAnalyticsTimes();
                globeIndex = CountUtils.getIncrementGlobeAnalyticsTimes();
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_ERROR_ANALYTICS_TIMES, errorIndex);
                SharedDatabase.instance().put(SdkConstants.PREFERENCE_GLOBE_ANALYTICS_TIMES, globeIndex);

                kvs.put(ExtraKey.ANALYTICS_INDEX.getName(), globeIndex + "");
                kvs.put(ExtraKey.ANALYTICS_ERROR_INDEX.getName(), errorIndex + "");
                Log.d("AnalyticsFeature", "Feature: error count:" + errorIndex + " - globe count:" + globeIndex);
                break;
        }

        //process times for report success
        if (action != SdkConstants.ACTION_SCENE_BEGIN) {
            CountUtils.setBiReportValidTimes(globeIndex, eventIndex, sessionIndex, 0);
        }
    }

    public static class Builder {

        private int action;
        private HashMap<String, String> kvs;
        private String[] params;
        private String activityName;

        public Builder() {
        }

        public Builder(String name) {
            this.activityName = name;
        }

        public Builder setAction(int action) {
            this.action = action;
            return this;
        }

        public Builder setKvs(HashMap<String, String> kvs) {
            this.kvs = kvs;
            return this;
        }

        public Builder setParams(String... params) {
            // Null or empty input is ignored and params keeps its earlier value, null by default,
            // which lets execute test for params == null without checking the length.
            if (params != null && params.length > 0) {
                this.params = params;
            }
            return this;
        }

        /**
         * Each build copies the builder's references, so features built from one builder share the
         * same kvs map and params array.
         */
        public AnalyticsFeature build() {
            return new AnalyticsFeature(this);
        }
    }
}
