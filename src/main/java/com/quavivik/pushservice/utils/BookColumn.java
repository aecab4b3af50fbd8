/*
 * Key names for the fields of each booking record kept as a JSON object; BookInfoHelper reads
 * APPID, USERID and BOOK_TIME through these constants.
 */
package com.quavivik.pushservice.utils;

public class BookColumn {
    public final static String APPID="APPID";
    public final static String QUDAO="QUDAO";
    public final static String USERID="USERID";
    public final static String DEVICEID="DEVICEID";
    public final static String APPID_QUDAO="APPID_QUDAO";
    public final static String APPID_VERSION="APPID_VERSION";
    public final static String APPID_QUDAO_VERSION="APPID_QUDAO_VERSION";
    public final static String BOOK_TIME="BOOK_TIME";
}
