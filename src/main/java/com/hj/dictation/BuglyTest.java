/*
 * Triggers failures on purpose so crash and ANR reporting can be exercised: a Bugly test crash,
 * NumberFormatExceptions from parsing letter strings, and a five-second sleep that blocks
 * whichever thread calls it.
 */
package com.hj.dictation;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyTest {

    /**
     * 测试java crash.
     */
    public static void crashTest() {
        CrashReport.testJavaCrash();
    }

    /**
     * 测试java crash.
     */
    public static void crashTest2() {
        Integer.parseInt("fdfjdosfjs111");
    }

    /**
     * 测试java crash.
     */
    public static void crashTest3() {
        Integer.parseInt("dsgfhfghgffdsdsdsds");
    }

    /**
     * 测试anr.
     */
    public static void anrTest() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
