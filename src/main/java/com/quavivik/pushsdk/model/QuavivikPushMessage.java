/*
 * Push message model that crosses process boundaries as a Parcelable: writeToParcel and
 * readFromParcel move ten values in one fixed order, and CREATOR rebuilds instances through the
 * Parcel constructor. Fields are set through plain setters, and PushFlags holds the flags as one
 * of eight named bit-mask constants that can be combined and mapped back from an int.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuavivikPushMessage extends ParcelConversionable {

    /**
     * Android looks up this public static CREATOR field when unparceling the class; it delegates
     * to QuavivikPushMessageCreator, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator<QuavivikPushMessage> CREATOR = new QuavivikPushMessageCreator();
    private String action;
    private String audio;
    private String content;
    private PushFlags flags;
    private String icon;
    private String image;
    private int mode;
    private String title;
    private String track;
    private String webUrl;

    public QuavivikPushMessage() {

    }

    /**
     * Calls readFromParcel directly instead of super(parcel); the effect is the same, since the
     * base Parcel constructor also just calls readFromParcel.
     */
    public QuavivikPushMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public PushFlags getFlags() {
        return flags;
    }

    public void setFlags(PushFlags flags) {
        this.flags = flags;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout and must match readFromParcel exactly: audio, icon,
        // image, action, title, content, webUrl, flags, mode, track; swapping two strings would
        // silently swap their values on the other side.
        dest.writeString(getAudio());
        dest.writeString(getIcon());
        dest.writeString(getImage());
        dest.writeString(getAction());
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeString(getWebUrl());
        // Flags travel as the enum constant's name, or as a null string when no flags are set.
        dest.writeString(getFlags() == null ? null : getFlags().name());
        dest.writeInt(getMode());
        dest.writeString(getTrack());
    }

    @Override
    public void readFromParcel(Parcel source) {
        setAudio(source.readString());
        setIcon(source.readString());
        setImage(source.readString());
        setAction(source.readString());
        setTitle(source.readString());
        setContent(source.readString());
        setWebUrl(source.readString());
        // valueOf throws IllegalArgumentException for an unknown name; a message written without
        // flags reads back with null flags.
        String flagsName = source.readString();
        setFlags(flagsName == null ? null : PushFlags.valueOf(flagsName));
        setMode(source.readInt());
        // Track is the last value, so a parcel that ends right after mode leaves track null
        // instead of failing; any error while reading it is printed and swallowed.
        try {
            // 仅在Parcel中还有剩余数据时才读取track
            if (source.dataAvail() > 0) {
                setTrack(source.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null fields print as the quoted text "null" and mode is quoted as well, e.g. "mode":"0",
        // so the output reads like JSON with every value as a string.
        sb.append("{")
                .append("\"audio\":")
                .append("\"").append(getAudio() == null ? "null" : getAudio()).append("\", ")
                .append("\"icon\":")
                .append("\"").append(getIcon() == null ? "null" : getIcon()).append("\", ")
                .append("\"image\":")
                .append("\"").append(getImage() == null ? "null" : getImage()).append("\", ")
                .append("\"action\":")
                .append("\"").append(getAction() == null ? "null" : getAction()).append("\", ")
                .append("\"title\":")
                .append("\"").append(getTitle() == null ? "null" : getTitle()).append("\", ")
                .append("\"content\":")
                .append("\"").append(getContent() == null ? "null" : getContent()).append("\", ")
                .append("\"web_url\":")
                .append("\"").append(getWebUrl() == null ? "null" : getWebUrl()).append("\", ")
                .append("\"flags\":")
                .append("\"").append(getFlags() == null ? "null" : getFlags().name()).append("\", ")
                .append("\"mode\":")
                .append("\"").append(getMode()).append("\", ")
                .append("\"track\":")
                .append("\"").append(getTrack() == null ? "null" : getTrack()).append("\"")
                .append("}");
        return sb.toString();
    }

    /**
     * Each single flag owns one bit (sound 1, vibrate 2, light 4), and each pair ORs two of them,
     * so the pairs must be declared after the constants whose masks they read; DEFAULT_ALL is -1
     * with every bit set, and DEFAULT_MUTE is 0.
     */
    public enum PushFlags {
        DEFAULT_SOUND(1 << 0),
        DEFAULT_VIBRATE(1 << 1),
        DEFAULT_LIGHT(1 << 2),
        DEFAULT_SOUND_VIBRATE(DEFAULT_SOUND.getMask() | DEFAULT_VIBRATE.getMask()),
        DEFAULT_SOUND_LIGHT(DEFAULT_SOUND.getMask() | DEFAULT_LIGHT.getMask()),
        DEFAULT_VIBRATE_LIGHT(DEFAULT_VIBRATE.getMask() | DEFAULT_LIGHT.getMask()),
        DEFAULT_ALL(-1),
        DEFAULT_MUTE(0);

        private int mask;

        PushFlags(int mask) {
            this.mask = mask;
        }

        public int getMask() {
            return this.mask;
        }

        /**
         * Reverses getMask for the eight constants; any other value, such as 7 or 8, falls to the
         * default branch and returns DEFAULT_MUTE.
         */
        public static PushFlags valueOfMask(int mask) {
            PushFlags result;
            switch (mask) {
                case 1:
                    result = DEFAULT_SOUND;
                    break;
                case 2:
                    result = DEFAULT_VIBRATE;
                    break;
                case 3:
                    result = DEFAULT_SOUND_VIBRATE;
                    break;
                case 4:
                    result = DEFAULT_LIGHT;
                    break;
                case 5:
                    result = DEFAULT_SOUND_LIGHT;
                    break;
                case 6:
                    result = DEFAULT_VIBRATE_LIGHT;
                    break;
                // Any OR that includes DEFAULT_ALL stays -1, since -1 | x is -1, so parseFlags
                // maps it back here.
                case -1:
                    result = DEFAULT_ALL;
                    break;
                case 0:
                default:
                    result = DEFAULT_MUTE;
                    break;
            }
            return result;
        }
    }
}
