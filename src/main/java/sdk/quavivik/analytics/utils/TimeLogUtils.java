/*
 * Measures elapsed time with System.nanoTime. Callers keep the value returned by startNano and
 * pass it to an endNano overload. That overload logs the difference in nanoseconds, milliseconds
 * and seconds under the "TimeLogUtils" tag and returns it. The overloads differ only in also
 * naming a caller class and a free-text flag.
 */
package sdk.quavivik.analytics.utils;

import android.util.Log;

public class TimeLogUtils {

    public static long startNano(){
        return System.nanoTime();
    }

    public static long endNano(long originNanoTime){
        long currentNanoTime = System.nanoTime();
        // nanoTime is only meaningful as a difference within one process, so the origin must come
        // from startNano in the same run.
        long subtractNanotime = currentNanoTime - originNanoTime;
        Log.d("TimeLogUtils", "used time : " + subtractNanotime + "'ns[" + toMillis(subtractNanotime) + "'ms][" + toSeconds(subtractNanotime) + "'s]");
        return subtractNanotime;
    }

    public static long endNano(long originNanoTime, Class<?> callerClass) {
        long currentNanoTime = System.nanoTime();
        long subtractNanotime = currentNanoTime - originNanoTime;
        // callerClass must not be null, because its name is appended to the log line.
        Log.d("TimeLogUtils", "used time : " + subtractNanotime + "'ns[" + toMillis(subtractNanotime) + "'ms][" + toSeconds(subtractNanotime) + "'s] at [" + callerClass.getName() + "]");
        return subtractNanotime;
    }

    public static long endNano(long originNanoTime, Class<?> callerClass, String flag) {
        long currentNanoTime = System.nanoTime();
        long subtractNanotime = currentNanoTime - originNanoTime;
        Log.d("TimeLogUtils", "used time : " + subtractNanotime + "'ns[" + toMillis(subtractNanotime) + "'ms][" + toSeconds(subtractNanotime) + "'s] at [" + callerClass.getName() + "][" + flag + "]");
        return subtractNanotime;
    }

    // nanoseconds to milliseconds
    private static final double toMillis(long origin) {
        // Divides by one million, so 1,500,000 ns gives 1.5 ms. The double constant keeps the
        // fraction instead of truncating.
        return origin / (1000.00 * 1000);
    }

    // nanoseconds to seconds
    private static final double toSeconds(long origin) {
        // Divides by one billion, so 1,500,000 ns gives 0.0015 s.
        return origin / (1000.00 * 1000000);
    }

}
