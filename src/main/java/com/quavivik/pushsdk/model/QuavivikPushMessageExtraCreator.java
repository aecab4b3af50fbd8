/*
 * Backs QuavivikPushMessageExtra.CREATOR: createFromParcel forwards to createExtra and newArray to
 * createExtraArray, so the two public helpers build exactly what Android's unparceling calls
 * return.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds QuavivikPushMessageExtra instances through its Parcel constructor. newArray returns an
 * array of nulls.
 */
final class QuavivikPushMessageExtraCreator implements Parcelable.Creator {

    @Override
    public QuavivikPushMessageExtra createFromParcel(Parcel parcel) {
        return createExtra(parcel);
    }

    @Override
    public QuavivikPushMessageExtra[] newArray(int size) {
        return createExtraArray(size);
    }

    /**
     * Consumes nothing from the parcel, since the extra's readFromParcel is empty.
     */
    public QuavivikPushMessageExtra createExtra(Parcel parcel) {
        return new QuavivikPushMessageExtra(parcel);
    }

    public QuavivikPushMessageExtra[] createExtraArray(int size) {
        return new QuavivikPushMessageExtra[size];
    }
}
