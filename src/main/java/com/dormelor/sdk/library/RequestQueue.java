package com.dormelor.sdk.library;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs report requests one after another off the main thread.
 */
public class RequestQueue<T> {

    public static RequestQueue instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
}
