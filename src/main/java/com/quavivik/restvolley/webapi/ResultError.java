/*
 * Immutable pair of status and message built by ApiCallback.onFail; toString gives a readable form
 * for logs.
 */
package com.quavivik.restvolley.webapi;

/**
 * Why a request failed: the HTTP status (0 when no response came) and a message.
 */
public class ResultError {

    private final int status;
    private final String message;

    public ResultError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultError{status=" + status + ", message='" + message + "'}";
    }
}
