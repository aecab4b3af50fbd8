/*
 * String constants for MIME top-level types, plus join, which builds "type/subtype"; for example
 * APPLICATION_OCS becomes "application/ocs".
 */
package com.quavivik.framework.app;

public class MimeType {
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String X_WORLD = "x-world";
    public static final String APPLICATION = "application";
    public static final String OCS = "ocs";

    public static final String APPLICATION_OCS = join("application", "ocs");

    /**
     * Joins with one slash and applies no validation or case change to either part.
     */
    public static String join(String mime, String subMime) {
        return new StringBuilder(mime).append("/").append(subMime).toString();
    }

}
