/*
 * Gson model of the upload reply: a status code and a message, where status 0 alone counts as
 * success.
 */
package com.quavivik.journalbi.autotrack.data;

import com.google.gson.annotations.SerializedName;

public class AutoTrackUploadResponse
{
    private static final int SUCCESS_CODE = 0;
    
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    
    public int getStatus()
    {
        return status;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    /**
     * A reply without "status" leaves the int at 0, so it also reports success.
     */
    public boolean isSuccess()
    {
        return status == SUCCESS_CODE;
    }
    
    @Override
    public String toString()
    {
        // Status 1 with message "bad" prints as "code: 1, message: bad".
        return "code: " + status + ", message: " + message;
    }
}
