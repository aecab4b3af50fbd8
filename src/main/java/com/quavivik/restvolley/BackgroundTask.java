/*
 * Generic base whose only own code passes the constructor's input up to AsyncTask2.
 */
package com.quavivik.restvolley;

import com.quavivik.common.thread.AsyncTask2;

/**
 * onDoInBackground runs on a worker thread, onPostExecuteForeground on the main thread.
 */
public abstract class BackgroundTask<IN, OUT> extends AsyncTask2<IN, OUT> {

    public BackgroundTask(IN input) {
        super(input);
    }
}
