/*
 * Callback receiving a result as an int type with a message, plus a separate onDone notification.
 */
package com.dormelor.sdk.library;

public interface ResultCallback2 {
    void onResult(int type, String message);

    void onDone();
}
