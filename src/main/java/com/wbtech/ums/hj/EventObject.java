/*
 * Holds one analytics event: a code made from a type-derived prefix plus the caller's code, a
 * repeat count, a label, and a string map that getStringEventMessage turns into JSON text. The
 * constructor fixes the type and code. The setters ignore invalid input, so the defaults (acc 1,
 * empty label) stay in place.
 */
package com.wbtech.ums.hj;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventObject implements Serializable {
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 2705378067851500970L;

    /**
     * Hashtable rejects null keys and null values, so callers of putEventMessage must pass a
     * non-null value; Hashtable.put throws NullPointerException on null.
     */
    private Hashtable<String, String> eventMessage;

    /**
     * Starts at 1; setAcc only ever replaces it with a positive number.
     */
    private int acc = 1;
    private String eventCode;
    private String eventType;
    /**
     * Starts empty and never becomes null, because setLabel ignores null.
     */
    private String label = "";

    public static enum EVENT_TYPE {
        /**
         * 特殊点击
         */
        TYPE_SPECIAL_CLICK,
        /**
         * 安装事件
         */
        TYPE_INSTALL;
    }

    public EventObject(String eventCode, EVENT_TYPE eventType) {
        // Rejecting null here comes before the switch in eunm2StringByeventType, which would
        // otherwise fail on a null enum.
        if (eventType == null) {
            throw new IllegalStateException("eventType must not be null.");
        }

        this.eventType = eunm2StringByeventType(eventType);
        // The stored code is prefix plus caller code, e.g. TYPE_INSTALL with "42" gives "100042";
        // the caller's code alone is not kept.
        this.eventCode = this.eventType + eventCode;
        eventMessage = new Hashtable<String, String>();
    }

    public void setAcc(int acc) {
        // Zero or negative counts leave the previous value unchanged.
        if (acc > 0) {
            this.acc = acc;
        }
    }
    
    public void setLabel(String label) {
        if (label != null) {
            this.label = label;
        }
    }

    public void putEventMessage(String key, String value) {
        // Null or empty keys are dropped silently instead of being stored.
        if (key != null && !TextUtils.isEmpty(key)) {
            eventMessage.put(key, value);
        }
    }

    private String eunm2StringByeventType(EVENT_TYPE eventType) {
        String prefix = "";
        switch (eventType) {
            case TYPE_SPECIAL_CLICK:
                prefix = "1110";
                break;
            case TYPE_INSTALL:
                prefix = "1000";
                break;
            // Neither current constant reaches this branch; a constant added without a case would
            // get an empty prefix.
            default:
                break;
        }
        return prefix;
    }

    public String getStringEventMessage() {
        JSONObject jsonObj = new JSONObject();
        // Reads the live table, so entries added later appear on the next call; Hashtable key
        // order is unspecified, and so is the JSON key order.
        Hashtable<String, String> hashtable = getEventMessage();
        Set<String> set = hashtable.keySet();
        try {
            for (String key : set) {
                jsonObj.put(key, hashtable.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Gets the event type.
     *
     * @return the event type
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Gets the event code.
     *
     * @return the event code
     */
    public String getEventCode() {
        return eventCode;
    }

    /**
     * Gets the event message.
     *
     * @return the event message
     */
    public Hashtable<String, String> getEventMessage() {
        // Returns the internal table itself, so a caller's changes alter what
        // getStringEventMessage serializes.
        return eventMessage;
    }

    public int getAcc() {
        return acc;
    }
    
    public String getLabel() {
        return label;
    }
}
