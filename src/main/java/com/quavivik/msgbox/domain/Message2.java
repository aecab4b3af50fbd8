/*
 * Plain data holder that Gson fills from a JSON reply made of code, message and data, where data
 * holds a version and a list of categories and each category holds a list of message items. The
 * outer fields and the MessageData fields have no SerializedName, so their JSON keys are the field
 * names themselves. The category and item fields bind snake_case keys to camelCase fields. Nothing
 * is checked: a key missing from the JSON leaves its field at null or zero, so callers must
 * null-check before walking the lists.
 */
package com.quavivik.msgbox.domain;

import java.util.List;

/**
 * @className Message2
 * @packageName com.quavivik.msgbox.domain
 */

public class Message2 {

    /**
     * Result code of the reply; zero when the JSON omits it, because Gson leaves an absent
     * primitive at its default.
     */
    private int code;
    private String message;

    /**
     * Payload object; stays null when the reply has no data key, so callers of getData() must
     * check it before reading types.
     */
    private MessageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }

    /**
     * Body of the reply: a version number beside the category list, read from the keys version and
     * types.
     */
    public static class MessageData {
        private long version;

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        /**
         * Categories in JSON order; null, not empty, when the key is absent.
         */
        private List<MessageCategory> types;

        public List<MessageCategory> getTypes() {
            return types;
        }

        public void setTypes(List<MessageCategory> types) {
            this.types = types;
        }
    }

    public static class MessageCategory {
        /**
         * Each SerializedName fixes the JSON key, so a Java field can be renamed freely, but
         * editing an annotation string stops that key from being read.
         */
        @com.google.gson.annotations.SerializedName("type_id")
        private long typeId;
        @com.google.gson.annotations.SerializedName("type_name")
        private String typeName;
        @com.google.gson.annotations.SerializedName("type_iconurl")
        private String typeIconUrl;
        /**
         * Messages of this category, read from type_list; null when the key is absent.
         */
        @com.google.gson.annotations.SerializedName("type_list")
        private List<MessageItem> typeList;

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeIconUrl() {
            return typeIconUrl;
        }

        public void setTypeIconUrl(String typeIconUrl) {
            this.typeIconUrl = typeIconUrl;
        }

        public List<MessageItem> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<MessageItem> typeList) {
            this.typeList = typeList;
        }
    }

    /**
     * One message entry, where message_title, message_summary, message_imageurl, message_url and
     * message_time fill the shorter fields title, summary, imageUrl, url and time.
     */
    public static class MessageItem {

        @com.google.gson.annotations.SerializedName("message_id")
        private long messageId;
        @com.google.gson.annotations.SerializedName("message_title")
        private String title;
        @com.google.gson.annotations.SerializedName("message_summary")
        private String summary;
        @com.google.gson.annotations.SerializedName("message_imageurl")
        private String imageUrl;
        @com.google.gson.annotations.SerializedName("message_url")
        private String url;
        /**
         * Stored as the raw long from the JSON; no unit conversion happens here.
         */
        @com.google.gson.annotations.SerializedName("message_time")
        private long time;

        public long getMessageId() {
            return messageId;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
