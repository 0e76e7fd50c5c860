package app.core.common;

import android.util.Log;

/**
 * The app's log, written through android.util.Log. Errors go out at error level with their stack
 * trace, messages at debug level.
 */
public class Logger {

    public static final String TAG = "Logger";

    // Marks the start of the process, so the entries of one run can be told from the next.
    public static void init() {
        Log.i(TAG, "init");
    }

    // The argument-less calls name the method that made them.
    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void log(String tag, Exception e) {
        error(tag, e);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void logError(String tag, Exception e) {
        error(tag, e);
    }

    public static void logError(String tag, String message, Exception e) {
        error(tag, message, e);
    }

    public static void logException(String tag, Exception e) {
        error(tag, e);
    }

    // Index 0 is caller() itself, 1 is debug() or trace(), 2 the method that called them.
    private static String caller() {
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getClassName() + "." + element.getMethodName();
    }
}
