/*
 * Holds six push strings as an immutable value: PushPayloadBuilder takes all of them in its
 * constructor, and build passes the builder to the PushPayload constructor, which copies each
 * reference into a final field. No field is checked, so any may be null, and toString joins them
 * as name:value pairs.
 */
package com.quavivik.pushsdk.model;

public class PushPayload {

    private final String title;
    private final String message;
    private final String extra;
    private final String contentType;
    private final String richpushFilePath;
    private final String msgId;

    /**
     * Reads the builder's private fields, which the enclosing class can reach because the builder
     * is nested inside it.
     */
    public PushPayload(PushPayloadBuilder builder) {
        this.title               = builder.title;
        this.message             = builder.message;
        this.extra               = builder.extra;
        this.contentType         = builder.contentType;
        this.richpushFilePath    = builder.richpushFilePath;
        this.msgId               = builder.msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRichpushFilePath() {
        return richpushFilePath;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, e.g. "title:null, message:hi, ...".
        final StringBuilder sb = new StringBuilder();

        sb.append("title:").append(title).append(", ");
        sb.append("message:").append(message).append(", ");
        sb.append("extra:").append(extra).append(", ");
        sb.append("contentType:").append(contentType).append(", ");
        sb.append("richpushFilePath:").append(richpushFilePath).append(", ");
        sb.append("msgId:").append(msgId);

        return sb.toString();
    }

    /**
     * Has no setters, so each value is fixed at construction; calling build twice gives two
     * payloads sharing the same string references.
     */
    public static class PushPayloadBuilder {

        private String title;
        private String message;
        private String extra;
        private String contentType;
        private String richpushFilePath;
        private String msgId;

        public PushPayloadBuilder(String title, String message, String extra, String contentType, String richpushFilePath, String msgId) {
            this.title               = title;
            this.message             = message;
            this.extra               = extra;
            this.contentType         = contentType;
            this.richpushFilePath    = richpushFilePath;
            this.msgId               = msgId;
        }

        public PushPayload build() {
            return new PushPayload(this);
        }
    }
}
