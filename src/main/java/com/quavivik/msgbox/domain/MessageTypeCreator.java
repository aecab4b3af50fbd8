/*
 * Parcelable creator for MessageType. The raw interface methods delegate to typed helpers, so
 * unparcelling goes through the MessageType(Parcel) constructor and arrays come out as
 * MessageType[].
 */
package com.quavivik.msgbox.domain;

import android.os.Parcel;

/**
 * @className MessageTypeCreator
 * @packageName com.quavivik.msgbox.domain
 */
final class MessageTypeCreator implements android.os.Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createMessageType(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageTypeArray(size);
    }

    public MessageType createMessageType(Parcel in) {
        return new MessageType(in);
    }

    public MessageType[] newMessageTypeArray(int size) {
        return new MessageType[size];
    }
}
