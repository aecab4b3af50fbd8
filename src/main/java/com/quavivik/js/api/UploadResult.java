package com.quavivik.js.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UploadResult {

    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private List<DataBean> mData = new ArrayList<>();

    /**
     * get status
     *
     * @return status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * get msg
     *
     * @return msg
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * set msg
     *
     * @param message msg
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * get data
     *
     * @return data
     */
    public List<DataBean> getData() {
        return mData;
    }

    /**
     * set data
     *
     * @param data data
     */
    public void setData(List<DataBean> data) {
        this.mData = data;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                '}';
    }

    /**
     * One uploaded file entry within "data".
     */
    public static class DataBean {

        @SerializedName("fileId")
        private String mFileId;
        @SerializedName("publishUrl")
        private String mPublishUrl;
        @SerializedName("metadata")
        private MetadataBean mMetadata;

        /**
         * get file id
         *
         * @return file id
         */
        public String getFileId() {
            return mFileId;
        }

        /**
         * set file id
         *
         * @param fileId file id
         */
        public void setFileId(String fileId) {
            this.mFileId = fileId;
        }

        /**
         * get publish url
         *
         * @return publish url
         */
        public String getPublishUrl() {
            return mPublishUrl;
        }

        /**
         * set publish url
         *
         * @param publishUrl publish url
         */
        public void setPublishUrl(String publishUrl) {
            this.mPublishUrl = publishUrl;
        }

        /**
         * get meta data
         *
         * @return meta data
         */
        public MetadataBean getMetadata() {
            return mMetadata;
        }

        /**
         * set meta data
         *
         * @param metadata meta data
         */
        public void setMetadata(MetadataBean metadata) {
            this.mMetadata = metadata;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "mFileId='" + mFileId + '\'' +
                    ", mPublishUrl='" + mPublishUrl + '\'' +
                    ", mMetadata=" + mMetadata +
                    '}';
        }

        /**
         * File details under "metadata". Keys absent from the JSON leave the numbers at 0, the
         * flag false and the strings null.
         */
        public static class MetadataBean {

            @SerializedName("duration")
            private int mDuration;
            @SerializedName("isPrivate")
            private boolean mIsPrivate;
            @SerializedName("rawFileName")
            private String mRawFileName;
            /**
             * Stored as int, so a size value beyond the int range will not parse into this field.
             */
            @SerializedName("size")
            private int mSize;
            @SerializedName("hash")
            private String mHash;
            @SerializedName("contentType")
            private String mContentType;
            /**
             * Kept as the raw JSON string; no date parsing is done here.
             */
            @SerializedName("uploadTime")
            private String mUploadTime;

            /**
             * get duration
             *
             * @return duration
             */
            public int getDuration() {
                return mDuration;
            }

            /**
             * set duration
             *
             * @param duration duration
             */
            public void setDuration(int duration) {
                this.mDuration = duration;
            }

            /**
             * is private
             *
             * @return is private
             */
            public boolean isIsPrivate() {
                // The getter name follows the field mIsPrivate, giving the doubled "isIs".
                return mIsPrivate;
            }

            /**
             * set private
             *
             * @param isPrivate is private
             */
            public void setIsPrivate(boolean isPrivate) {
                this.mIsPrivate = isPrivate;
            }

            /**
             * get raw file name
             *
             * @return raw file name
             */
            public String getRawFileName() {
                return mRawFileName;
            }

            /**
             * set raw file name
             *
             * @param rawFileName raw file name
             */
            public void setRawFileName(String rawFileName) {
                this.mRawFileName = rawFileName;
            }

            /**
             * get size
             *
             * @return size
             */
            public int getSize() {
                return mSize;
            }

            /**
             * set size
             *
             * @param size size
             */
            public void setSize(int size) {
                this.mSize = size;
            }

            /**
             * get hash
             *
             * @return hash
             */
            public String getHash() {
                return mHash;
            }

            /**
             * set hash
             *
             * @param hash hash
             */
            public void setHash(String hash) {
                this.mHash = hash;
            }

            /**
             * get content type
             *
             * @return content type
             */
            public String getContentType() {
                return mContentType;
            }

            /**
             * set content type
             *
             * @param contentType content type
             */
            public void setContentType(String contentType) {
                this.mContentType = contentType;
            }

            /**
             * get upload time
             *
             * @return upload time
             */
            public String getUploadTime() {
                return mUploadTime;
            }

            /**
             * set upload time
             *
             * @param uploadTime upload time
             */
            public void setUploadTime(String uploadTime) {
                this.mUploadTime = uploadTime;
            }

            @Override
            public String toString() {
                return "MetadataBean{" +
                        "mDuration=" + mDuration +
                        ", mIsPrivate=" + mIsPrivate +
                        ", mRawFileName='" + mRawFileName + '\'' +
                        ", mSize=" + mSize +
                        ", mHash='" + mHash + '\'' +
                        ", mContentType='" + mContentType + '\'' +
                        ", mUploadTime='" + mUploadTime + '\'' +
                        '}';
            }
        }
    }
}
