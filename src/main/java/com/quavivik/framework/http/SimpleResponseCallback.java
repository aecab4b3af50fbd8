/*
 * Narrows ResponseCallback to header-less hooks: dispatchSuccess and dispatchFailure are
 * overridden so results reach onSuccessSimple and onFailureSimple, while the header-taking
 * onSuccess and onFailure are final and empty. On the success side, interceptSuccess and
 * onSuccessComplete are final pass-throughs to the base defaults, reached through the
 * WithoutHeaders variants with null headers.
 */
package com.quavivik.framework.http;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 仅需复写{@link #onSuccessSimple(Serializable, int)}和{@link #onFailureSimple(Serializable, int)}
 */
@Deprecated
public abstract class SimpleResponseCallback<Data extends Serializable> extends ResponseCallback<Data> {

    @Override
    public void onStart() {
        //do nothing
    }

    @Override
    public void onFinish() {
        //do nothing
    }

    @Override
    final void dispatchSuccess(Data data, Header[] headers, int statusCode) {
        // onSuccessCompleteWithoutHeaders runs whether or not interception suppressed
        // onSuccessSimple.
        if (!interceptSuccessWithoutHeaders(data, statusCode)) {
            onSuccessSimple(data, statusCode);
        }

        onSuccessCompleteWithoutHeaders(data, statusCode);
    }

    protected boolean interceptSuccessWithoutHeaders(Data data, int httpStatusCode) {
        return interceptSuccess(data, null, httpStatusCode);
    }

    @Override
    protected final boolean interceptSuccess(Data data, Header[] headers, int httpStatusCode) {
        return super.interceptSuccess(data, headers, httpStatusCode);
    }

    @Override
    protected final void onSuccessComplete(Data data, Header[] headers, int httpStatusCode) {
        super.onSuccessComplete(data, headers, httpStatusCode);
    }

    protected void onSuccessCompleteWithoutHeaders(Data data, int httpStatusCode) {
        onSuccessComplete(data, null, httpStatusCode);
    }

    @Override
    final void dispatchFailure(Data data, Header[] headers, int statusCode) {
        // shouldSkipFailure is the failure filter here and the final interceptFailure is not
        // consulted; onFailureCompleteWithoutHeaders runs even when the failure was skipped.
        if (!this.shouldSkipFailure(data, statusCode)) {
            this.onFailureSimple(data, statusCode);
        }

        this.onFailureCompleteWithoutHeaders(data, statusCode);
    }

    protected boolean shouldSkipFailure(Data data, int statusCode) {
        return false;
    }

    @Override
    protected boolean interceptFailureWithoutHeaders(Data data, int statusCode) {
        return false;
    }

    @Override
    protected final boolean interceptFailure(Data data, Header[] headers, int httpStatusCode) {
        return super.interceptFailure(data, headers, httpStatusCode);
    }

    protected void onFailureCompleteWithoutHeaders(Data data, int statusCode) {
        //default do nothing
    }

    @Override
    protected final void onFailureComplete(Data data, Header[] headers, int httpStatusCode) {
        super.onFailureComplete(data, headers, httpStatusCode);
    }

    public abstract void onSuccessSimple(Data data, int httpStatusCode);

    public abstract void onFailureSimple(Data data, int httpStatusCode);


    /**
     * Final and empty because dispatchSuccess here never calls it; subclasses implement
     * onSuccessSimple instead.
     */
    @Override
    public final void onSuccess(Data data, Header[] headers, int httpStatusCode) {

    }

    @Override
    public final void onFailure(Data data, Header[] headers, int httpStatusCode) {

    }
}
