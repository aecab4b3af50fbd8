package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds QuavivikPushMessage instances from a Parcel. newArray only allocates the array, so every
 * slot is null.
 */
final class QuavivikPushMessageCreator implements Parcelable.Creator {

    @Override
    public QuavivikPushMessage createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public QuavivikPushMessage[] newArray(int size) {
        return createMessageArray(size);
    }

    public QuavivikPushMessage createMessage(Parcel parcel) {
        return new QuavivikPushMessage(parcel);
    }

    public QuavivikPushMessage[] createMessageArray(int size) {
        return new QuavivikPushMessage[size];
    }
}
