/*
 * Holds the CRLF byte pair: carriage return 13, then line feed 10.
 */
package com.dormelor.sdk.library;

public interface LineEndings {
    byte[] CRLF = new byte[] {13, 10};
}
