/*
 * Response from the ad service, built by Gson from JSON whose keys match the SerializedName
 * values. The top level holds a status, a message and one AdContent. That content describes the ad
 * and carries an array of AppInfo entries, each describing one app to show with its texts, images
 * and click behaviour. There are no setters, so fields are filled only by deserialization. Any key
 * missing from the JSON leaves its field at the Java default: 0 for numbers, and null for objects,
 * wrappers and arrays.
 */
package com.hj.adwall.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服務返回對象
 *
 * @explain 將服務返回結果轉換為此對象
 *
 */
public class AdResponse {

    /** 返回狀態 */
    @SerializedName(value = "status")
    private int status;

    /** 描述信息 */
    @SerializedName(value = "message")
    private String message;

    /** 請求的廣告內容 */
    @SerializedName(value = "content")
    private AdContent content;

    /**
     * Stays 0 when the JSON has no status key.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the content key is missing or null, so check it before reading.
     */
    public AdContent getContent() {
        return content;
    }

    /**
     * 廣告內容對象
     *
     */
    public class AdContent {

        /** 廣告ID */
        @SerializedName(value = "ad_id")
        private int id;

        /** 廣告名 */
        @SerializedName(value = "ad_name")
        private String name;

        /** 廣告類型 */
        @SerializedName(value = "ad_type")
        private int type;

        /** 廣告開始時間 */
        @SerializedName(value = "ad_begintime")
        private String beginTime;

        /** 廣告結束時間 */
        @SerializedName(value = "ad_endtime")
        private String endTime;

        /** 應用是存在是否顯示 */
        @SerializedName(value = "ad_existappisdisplay")
        private Boolean existAppIsDisplay;

        /** 是否隨機顯示 */
        @SerializedName(value = "ad_israndom")
        private Boolean isRandom;

        /** 廣告最後更新時間 */
        @SerializedName(value = "ad_lastupdate")
        private String lastUpdate;

        /** 廣告更改標識 */
        @SerializedName(value = "ad_haschange")
        private Boolean hasChange;

        /** 應用信息 */
        @SerializedName(value = "ad_app_list")
        private AppInfo[] appList;

        public String getName() {
            return name;
        }

        /**
         * Null, not an empty array, when ad_app_list is absent.
         */
        public AppInfo[] getAppList() {
            return appList;
        }

        public int getType() {
            return type;
        }

        /**
         * Begin and end times are kept as the raw strings from the JSON; nothing here parses them.
         */
        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Boolean wrapper, so this is null when the key is absent, and unboxing it into a boolean
         * then throws NullPointerException.
         */
        public Boolean getExistAppIsDisplay() {
            return existAppIsDisplay;
        }

        /**
         * Follows the same null rule as getExistAppIsDisplay.
         */
        public Boolean getIsRandom() {
            return isRandom;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        /**
         * Follows the same null rule as getExistAppIsDisplay.
         */
        public Boolean getHasChange() {
            return hasChange;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * 應用廣告内容對象
     *
     */
    public class AppInfo {
        /** 不執行操作 */
        public static final int ACTION_NONE = 0;

        /** 點擊下載 */
        public static final int ACTION_DOWNLOAD = 1;

        /** 點擊打開 */
        public static final int ACTION_OPEN = 2;

        /** 應用名稱 */
        @SerializedName(value = "app_name")
        private String appName;

        /** 應用的標題名 */
        @SerializedName(value = "app_title")
        private String appTitle;

        /** 詳情頁顯示的圖片路徑 */
        @SerializedName(value = "app_imageurl")
        private String imageUrl;

        /** 應用文件大小 */
        @SerializedName(value = "app_filesize")
        private float fileSize;

        /** 用戶點擊 (0: 無，1: 下載，2: 打開) */
        @SerializedName(value = "app_actiontype")
        private int actionType;

        /** 如果為下載標識，則代表下載的URL */
        @SerializedName(value = "app_actionurl")
        private String actionUrl;

        /** 排序 */
        @SerializedName(value = "app_orderby")
        private int orderBy;

        /** Logo 圖標 */
        @SerializedName(value = "app_iconurl")
        private String iconUrl;

        /** 下載數量 */
        @SerializedName(value = "app_downnum")
        private Long downloadNum;

        /** 簡介 */
        @SerializedName(value = "app_summary")
        private String summary;

        /** 跳轉的協議 */
        @SerializedName(value = "app_scheme")
        private String scheme;

        /** 包名 */
        @SerializedName(value = "package_name")
        private String packageName;

        @SerializedName(value = "app_slogan")
        /** 標語 */
        private String slogan;

        public String getAppName() {
            return appName;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * 0 when app_filesize is absent.
         */
        public float getFileSize() {
            return fileSize;
        }

        /**
         * Compare with ACTION_NONE, ACTION_DOWNLOAD and ACTION_OPEN (0, 1, 2); an absent key
         * yields 0, which equals ACTION_NONE.
         */
        public int getActionType() {
            return actionType;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        /**
         * Sort key as sent; this class does not sort appList by it.
         */
        public int getOrderBy() {
            return orderBy;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * Long wrapper, so this is null when app_downnum is absent.
         */
        public Long getDownloadNum() {
            return downloadNum;
        }

        public String getSummary() {
            return summary;
        }

        public String getScheme() {
            return scheme;
        }

        /**
         * Read from package_name inside each app entry, the same key name the request uses for the
         * caller's own package.
         */
        public String getPackageName() {
            return packageName;
        }

        public String getSlogan() {
            return slogan;
        }

    }

}
