/*
 * Gson-shaped envelope of a server reply: an integer status, a message, and a nested data object.
 * That object holds the raw payload, the pinned-content payload and a total count. HttpAsynTask
 * compares the status with 100 and passes the payload's JSON text on. Keeping the payloads as
 * JsonElement leaves them unparsed, so each caller decodes its own shape.
 */
package com.hj.kubalib.data.net;

import com.google.gson.JsonElement;

public class HttpResultDataModel {
    /**
     * 返回结果代码.
     */
    private int status;
    /**
     * 错误信息.
     */
    private String msg;
    /**
     * 响应的数据.
     */
    private ContentData data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentData getData() {
        return data;
    }

    public void setData(ContentData data) {
        this.data = data;
    }

    /**
     * The count is a separate total reported by the server and need not equal the number of items
     * in the payload.
     */
    public class ContentData {
        /**
         * http返回数据内容。
         */
        private JsonElement data;
        /**
         * 置顶文章的内容。
         */
        private JsonElement topData;
        /**
         * 相关数据的总数.
         */
        private int count;

        public JsonElement getData() {
            return data;
        }

        public void setData(JsonElement data) {
            this.data = data;
        }


        public JsonElement getTopData() {
            return topData;
        }

        public void setTopData(JsonElement topData) {
            this.topData = topData;
        }
        
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
