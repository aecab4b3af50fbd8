/*
 * Unchecked exception the push facade throws for bad arguments, such as an empty alias; it only
 * forwards to RuntimeException's constructors.
 */
package com.quavivik.pushsdk;

public class PushException extends RuntimeException {
    private static final long serialVersionUID = -2081008316229078476L;

    public PushException() {
        super();
    }

    public PushException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public PushException(String msg) {
        super(msg);
    }

    public PushException(Throwable cause) {
        super(cause);
    }
}
