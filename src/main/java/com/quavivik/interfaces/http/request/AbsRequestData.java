/*
 * Declares only abstract accessors and no fields, so each subclass maps code and message onto its
 * own response fields.
 */
package com.quavivik.interfaces.http.request;

import java.io.Serializable;

/**
 * Base of the response models that HttpRequest.execute parses: each model says where its code and
 * message are kept.
 */
public abstract class AbsRequestData implements Serializable {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMessage();

    public abstract void setMessage(String message);
}
