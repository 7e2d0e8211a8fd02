/*
 * Writes messages to Android's Log, prefixed with the caller's file name, line and method, but
 * only while the static enabled flag is set. debug and error pass the shared tag to log, which
 * builds the prefix and hands text of up to 4000 characters to printLog; longer text is split into
 * 4000-character pieces, all sent at error level.
 */
package com.dormelor.sdk.library;

import android.util.Log;

public class Logger {

    /**
     * Off by default, so every call returns at once until some code sets this to true.
     */
    public static boolean enabled = false;
    public static String tag = "ssvm";

    public static void debug(Object object) {
        log(2, tag, object);
    }

    public static void error(Object object) {
        log(5, tag, object);
    }

    public static void log(int type, String tag, Object object) {
        if (!enabled) return;
        String content;
        String className;
        String methodName;
        int lineNumber;
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Index 4 is read as the caller of debug or error, counting log and the wrapper below it;
        // a direct call to log, or any extra wrapper, shifts which frame is reported.
        className = traceElements[4].getFileName();
        methodName = traceElements[4].getMethodName();
        lineNumber = traceElements[4].getLineNumber();
        // A null tag falls back to the caller's file name.
        if (tag == null) {
            tag = className;
        }
        // Capitalises only the first letter for display, e.g. onCreate becomes OnCreate.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        StringBuilder stringBuilder = new StringBuilder()
                .append("[ (")
                .append(className)
                .append(":")
                .append(lineNumber)
                .append(")#")
                .append(methodName)
                .append(" ] ");

        if (object == null) {
            content = "Log with null Object";
        } else {
            content = object.toString();
        }
        if (content != null) {
            stringBuilder.append(content);
        }
        // The 4000-character limit is checked on the trimmed text; shorter output keeps the
        // requested level.
        if (stringBuilder.toString().trim().length() <= 4000 * 1L) {
            printLog(type, tag, stringBuilder.toString().trim());
        } else {
            String log = stringBuilder.toString().trim();
            // Example: 9500 characters print as two 4000-character pieces and then a
            // 1500-character remainder, all through Log.e whatever the requested type.
            while (log.length() > 4000 * 1L) {//分段打印出log日志
                String logContent = log.substring(0, 4000 * 1);
                log = log.substring(4000 * 1);
                Log.e(tag, "==========》分段" + logContent);
            }
            Log.e(tag, "==========》打印剩余" + log);
        }
    }

    // type: 1 verbose, 2 debug, 3 info, 4 warn, 5 error
    public static void printLog(int type, String tag, String content) {
        // Any type outside 1 to 5 is dropped without output.
        switch (type) {
            case 5:
                Log.e(tag, content);
                break;
            case 4:
                Log.w(tag, content);
                break;
            case 3:
                Log.i(tag, content);
                break;
            case 2:
                Log.d(tag, content);
                break;
            case 1:
                Log.v(tag, content);
                break;
            default:
                break;
        }
    }
}
