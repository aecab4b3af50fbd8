package com.hj.kubalib.view;

/** Limits of a voice reply, in seconds. */
public class RecordVoiceDefaults {

    /** A record stops by itself after this long. */
    public static final int RECORD_MAX_TIME = 60;
    /** A shorter record is thrown away. */
    public static final int RECORD_MIN_TIME = 1;
    /** The timer warns when this much time is left. */
    public static final int RECORD_NOTICE_REMAIN_TIME = 10;
}
