/*
 * Gson maps the JSON fields status and message onto these two public fields, and nothing else is
 * read.
 */
package com.quavivik.journal.center.device.cell;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 日志中心接口的返回: 状态与消息
 */
public class BaseModel implements Serializable {

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;
}
