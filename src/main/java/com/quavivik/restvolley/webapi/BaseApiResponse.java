/*
 * Abstract shape of a decoded answer body, whose success is judged by comparing getCode() with
 * successCode(), with a message alongside.
 */
package com.quavivik.restvolley.webapi;

/**
 * A web api answer that carries its own result code; successCode() names the code of success.
 */
public abstract class BaseApiResponse {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);

    public abstract int successCode();
}
