/*
 * Parcelable with no state: both parcel methods are empty, so a round trip writes nothing and
 * yields a fresh empty instance.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuavivikPushMessageExtra extends ParcelConversionable {

    public static final Parcelable.Creator<QuavivikPushMessageExtra> CREATOR = new QuavivikPushMessageExtraCreator();

    public QuavivikPushMessageExtra() {

    }

    public QuavivikPushMessageExtra(Parcel parcel) {
        // Runs the base constructor, which calls the empty readFromParcel.
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void readFromParcel(Parcel parcel) {
    }
}
