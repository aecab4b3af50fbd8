// Stand-in for SimpleCropView (com.isseiaoki:simplecropview 1.1.x), which is not served: only the members
// this app calls.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
