/*
 * Deprecated enum pairing each legacy event with a six-digit code string. toString returns that
 * code, and fromString maps a code back by a case-insensitive scan of values().
 */
package com.quavivik.bisdk.legacy.type;

@Deprecated
public enum EventId {

    ID_INSTALL_SUCCESS("100001"),
    ID_CLICK_LINK("111001"),
    ID_CLICK_LABEL("111002"),
    ID_REGISTER_SUCCESS("200101"),
    ID_SHARE("300001"),
    ID_SHARE_FAIL("300002"),
    ID_LIKE("300003"),
    ID_COMMENT("300004");

    String value;

    EventId(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * For example, "300001" gives ID_SHARE, while null or an unknown code gives null.
     */
    public static EventId fromString(String source) {
        if (source != null) {
            for (EventId type : values()) {
                if (source.equalsIgnoreCase(type.toString())) {
                    return type;
                }
            }
        }
        return null;
    }

}
