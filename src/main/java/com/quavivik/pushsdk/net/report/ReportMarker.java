/*
 * Declares an empty package-private class with no members.
 */
package com.quavivik.pushsdk.net.report;

class ReportMarker {

}
