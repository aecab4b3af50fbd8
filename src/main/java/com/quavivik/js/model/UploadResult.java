/*
 * Models an upload reply: a status number, a message and a list of DataBean entries, each with a
 * file id, publish URL and nested MetadataBean. As an AbsRequestData it exposes getCode and
 * setCode, which read and write the status field, so code and status are one stored value.
 * toString nests the DataBean and MetadataBean strings to print the whole reply.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.request.AbsRequestData;

import java.util.ArrayList;
import java.util.List;

public class UploadResult extends AbsRequestData {

    /**
     * Backs both getStatus and getCode; a reply without a status key leaves it 0.
     */
    @SerializedName(value = "status")
    private int mStatus;

    @SerializedName(value = "message")
    private String mMessage;

    /**
     * Starts as an empty list, so an absent data key yields an empty list rather than null when
     * parsed by Gson.
     */
    @SerializedName(value = "data")
    private List<DataBean> mData = new ArrayList<>();

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Overrides the base accessor so the message comes from this class's own field, mapped to the
     * JSON key message.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        mData = data;
    }

    /**
     * Delegates to getStatus: after setCode(200), getStatus() and getCode() both return 200.
     */
    @Override
    public int getCode() {
        return getStatus();
    }

    /**
     * Writes through setStatus, keeping a single stored value for code and status.
     */
    @Override
    public void setCode(int code) {
        setStatus(code);
    }

    @Override
    public String toString() {
        // Quotes the message and calls toString on each list element, e.g. UploadResult{mStatus=0,
        // mMessage='ok', mData=[DataBean{...}]}.
        return "UploadResult{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                '}';
    }

    /**
     * One entry in the data list, with fields mapped from fileId, publishUrl and metadata.
     */
    public static class DataBean {

        @SerializedName(value = "fileId")
        private String mFileId;

        @SerializedName(value = "publishUrl")
        private String mPublishUrl;

        /**
         * No initializer, so it stays null when the metadata key is missing; toString then prints
         * mMetadata=null.
         */
        @SerializedName(value = "metadata")
        private MetadataBean mMetadata;

        public String getFileId() {
            return mFileId;
        }

        public void setFileId(String fileId) {
            mFileId = fileId;
        }

        public String getPublishUrl() {
            return mPublishUrl;
        }

        public void setPublishUrl(String publishUrl) {
            mPublishUrl = publishUrl;
        }

        public MetadataBean getMetadata() {
            return mMetadata;
        }

        public void setMetadata(MetadataBean metadata) {
            mMetadata = metadata;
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
         * File details: duration, privacy flag, raw file name, size, hash, content type and upload
         * time.
         */
        public static class MetadataBean {

            @SerializedName(value = "duration")
            private int mDuration;

            @SerializedName(value = "isPrivate")
            private boolean mIsPrivate;

            @SerializedName(value = "rawFileName")
            private String mRawFileName;

            /**
             * Stored as an int, so it holds values up to 2147483647.
             */
            @SerializedName(value = "size")
            private int mSize;

            @SerializedName(value = "hash")
            private String mHash;

            @SerializedName(value = "contentType")
            private String mContentType;

            /**
             * Kept as the raw string from the JSON; no date parsing happens here.
             */
            @SerializedName(value = "uploadTime")
            private String mUploadTime;

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                mDuration = duration;
            }

            /**
             * Returns the value from the isPrivate key, or false if that key was absent, since the
             * field is a primitive.
             */
            public boolean isIsPrivate() {
                return mIsPrivate;
            }

            public void setIsPrivate(boolean isPrivate) {
                mIsPrivate = isPrivate;
            }

            public String getRawFileName() {
                return mRawFileName;
            }

            public void setRawFileName(String rawFileName) {
                mRawFileName = rawFileName;
            }

            public int getSize() {
                return mSize;
            }

            public void setSize(int size) {
                mSize = size;
            }

            public String getHash() {
                return mHash;
            }

            public void setHash(String hash) {
                mHash = hash;
            }

            public String getContentType() {
                return mContentType;
            }

            public void setContentType(String contentType) {
                mContentType = contentType;
            }

            public String getUploadTime() {
                return mUploadTime;
            }

            public void setUploadTime(String uploadTime) {
                mUploadTime = uploadTime;
            }

            @Override
            public String toString() {
                // Wraps string fields in single quotes but not the numbers and the boolean, e.g.
                // mSize=1024, mHash='abc'.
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
