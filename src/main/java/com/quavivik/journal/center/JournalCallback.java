/*
 * Names ApiCallback under the journal package without adding members.
 */
package com.quavivik.journal.center;

import com.quavivik.restvolley.webapi.ApiCallback;

public abstract class JournalCallback<T> extends ApiCallback<T> {

}
