package com.cardten.csgs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Command-line start: runs {@link LaunchApp} under Robolectric via JUnitCore.
 * {@code mvn -q test-compile exec:java} (exec-maven-plugin: this class, test class path).
 */
public final class AppMain {
    private AppMain() {
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon thread: without exit, exec:java would wait forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
