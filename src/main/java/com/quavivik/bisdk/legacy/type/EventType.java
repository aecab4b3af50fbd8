/*
 * Enum of legacy event categories, each holding a four-digit code string. toString returns the
 * code, and fromString matches it case-insensitively, returning null for null or unmatched input.
 */
package com.quavivik.bisdk.legacy.type;

public enum EventType {

    T_INSTALL("1000"),
    T_UNINSTALL("1001"),
    T_COMMON_CLICK("1100"),
    T_COMMON_INPUT("1101"),
    T_SPECIAL_CLICK("1110"),
    T_FUNCTIONAL("1200"),
    T_LOGON("2000"),
    T_REGISTER("2001"),
    T_SETUP("2010"),
    T_EXCEPTION("2100"),
    T_SOCIAL("3000"),
    T_CLASSPLAYER("4000"),
    T_CT("5000");

    String value;

    EventType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * For example, "3000" returns T_SOCIAL, the type LegacyBI attaches to share events.
     */
    public static EventType fromString(String source) {
        if (source != null) {
            for (EventType type : values()) {
                if (source.equalsIgnoreCase(type.toString())) {
                    return type;
                }
            }
        }
        return null;
    }
}
