package com.dormelor.sdk.library;

/**
 * Text put in front of every encoded ad report.
 */
public class ReportPrefix {

    public static String prefix = "";

    public static String get() {
        return prefix;
    }
}
