/*
 * Parcelable creator for Message that rebuilds an instance through Message's Parcel constructor
 * and gives typed Message arrays, so the untyped overrides still hand back Message objects.
 */
package com.quavivik.msgbox.domain;

import android.os.Parcel;

/**
 * @className MessageCreator
 * @packageName com.quavivik.msgbox.domain
 */
final class MessageCreator implements android.os.Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a Message[] rather than Object[], so a caller can cast the result to Message[].
        return newMessageArray(size);
    }

    public Message createMessage(Parcel in) {
        return new Message(in);
    }

    public Message[] newMessageArray(int size) {
        return new Message[size];
    }
}
