/*
 * A message type row as a Parcelable, built only from a Parcel. writeToParcel writes three ints,
 * two strings, then hasNew as an int, and the Parcel constructor must read them back in that same
 * order.
 */
package com.quavivik.msgbox.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息类型 (HJ_MESSAGE_TYPE 的一行)
 */
public class MessageType implements Parcelable {

    /**
     * Static CREATOR field that Android looks up by name when rebuilding MessageType objects.
     */
    public static final Parcelable.Creator CREATOR = new MessageTypeCreator();

    private int id;
    private int typeId;
    private int userId;
    private String typeName;
    private String iconUrl;
    private boolean hasNew;

    public MessageType(Parcel in) {
        id = in.readInt();
        typeId = in.readInt();
        userId = in.readInt();
        typeName = in.readString();
        iconUrl = in.readString();
        // Any nonzero int reads as true.
        hasNew = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(typeId);
        dest.writeInt(userId);
        dest.writeString(typeName);
        dest.writeString(iconUrl);
        dest.writeInt(hasNew ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
