/*
 * Base for the Parcelable models: subclasses supply writeToParcel and readFromParcel, and the
 * Parcel constructor fills a new instance by calling readFromParcel.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class ParcelConversionable implements Parcelable {

    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    public ParcelConversionable() {
    }

    public ParcelConversionable(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public abstract void writeToParcel(Parcel dest, int flags);

    public abstract void readFromParcel(Parcel parcel);
}
