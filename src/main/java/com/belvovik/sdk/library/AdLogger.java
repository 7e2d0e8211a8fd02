/*
 * Static Android logging helpers that prefix each message with the calling class file, line and
 * method. Each level wrapper passes a Log priority to logAtLevel. logAtLevel returns at once when
 * enabled is false; otherwise buildCallerInfo produces the tag, joined message and caller prefix,
 * and printChunked splits the result into 4000-character pieces for printLog.
 */
package com.belvovik.sdk.library;

import android.text.TextUtils;
import android.util.Log;

public class AdLogger {
    /**
     * Public and mutable; setting it to false makes logAtLevel return before any stack walk or
     * string building.
     */
    public static boolean enabled = true;

    public static boolean  isEnabled() {
        return enabled;
    }

    /**
     * The wrappers pass the android.util.Log priorities INFO (4), DEBUG (3) and ERROR (6), which
     * printLog's switch maps to Log.i, Log.d and Log.e.
     */
    public static void logInfo(String tag, Object... args) {
        logAtLevel(4, tag, args);
    }

    public static void logDebug(String tag, Object... args) {
        logAtLevel(3, tag, args);
    }

    public static void logError(String tag, Object... args) {
        logAtLevel(6, tag, args);
    }

    public static void logObject(Object arg) {
        logAtLevel(4, "jl_ad_sdk_demo", new Object[] {arg});
    }

    public static void logAtLevel(int priority, String tag, Object... args) {
        if (!isEnabled()) {
            return;
        }

        // The array is positional: the tag is at 0, the joined message at 1 and the caller prefix
        // at 2.
        String[] logInfo = buildCallerInfo(tag, args);
        String logTag = logInfo[0];
        String message = logInfo[1];
        String caller = logInfo[2];

        printChunked(priority, logTag, caller + "\n" + message);
    }

    /**
     * Index 5 lands on the app caller only when entry goes through logInfo, logDebug, logError or
     * logObject, each of which adds one frame above logAtLevel; calling logAtLevel directly from
     * app code reports that caller's own caller.
     */
    public static String[] buildCallerInfo(String tag, Object... args) {
        // frame 5 skips the VM frames and this logger's own frames to reach the caller
        StackTraceElement element = Thread.currentThread().getStackTrace()[5];

        String className = element.getClassName();
        // For com.example.ui.MainActivity$1 the last dot piece gives MainActivity$1.java, and the
        // dollar check cuts it to MainActivity.java, so inner and anonymous classes log under
        // their outer file.
        String[] pieces = className.split("\\.");
        if (pieces.length > 0) {
            className = pieces[pieces.length - 1] + ".java";
        }
        if (className.contains("$")) {
            className = className.split("\\$")[0] + ".java";
        }

        String methodName = element.getMethodName();
        int line = element.getLineNumber();
        // StackTraceElement reports a negative line number when none is known, and that case is
        // shown as 0.
        if (line < 0) {
            line = 0;
        }

        String callerTag = methodName.substring(0, 1)
                .toUpperCase() + methodName.substring(1);
        String message = joinMessages(args);
        String caller = "[ (" + className + ":" + line + ")-->" + callerTag + " ] ";

        if (TextUtils.isEmpty(tag)) {
            tag = "jl_ad_sdk_demo";
        }

        return new String[] {tag, message, caller};
    }

    public static String joinMessages(Object... args) {
        // With several arguments their string forms are joined with no separator, and a single
        // newline follows only the last one, so ("a", null, 3) gives "anull3" plus a newline. A
        // single argument is returned as its own string with no newline.
        if (args.length > 1) {
            StringBuilder messages = new StringBuilder();

            for (int i = 0; i < args.length; ++i) {
                Object arg = args[i];

                if (arg == null) {
                    messages.append("null");
                } else {
                    messages.append(arg.toString());
                }

                if (i == args.length - 1) {
                    messages.append("\n");
                }
            }

            return messages.toString();
        } else {

            Object arg = args[0];

            return arg != null ? arg.toString() : "null";
        }
    }

    public static void printLog(int priority, String tag, String message) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            // Other priorities, such as Log.ASSERT (7), print nothing.
            default:
                break;
        }
    }

    /**
     * Splits long text so that each piece stays under logcat's per-entry size limit, and every
     * piece keeps the same tag and priority. For a 9000-character message, count is 2: the loop
     * prints 0..4000 and 4000..8000, and the call after the loop prints the last 1000 characters.
     * When the length is an exact multiple of 4000, that final call prints an empty string.
     */
    public static void printChunked(int priority, String tag, String message) {
        int chunk_size = 4000;
        int count = message.length() / chunk_size;

        if (count > 0) {
            int start = 0;
            int i = 0;
            while (i < count) {
                int end = start + chunk_size;
                String msg = message.substring(start, end);
                printLog(priority, tag, msg);
                start = end;
                i++;
            }
            String msg = message.substring(start);
            printLog(priority, tag, msg);
        } else {
            printLog(priority, tag, message);
        }
    }
}
