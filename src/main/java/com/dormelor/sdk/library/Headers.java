package com.dormelor.sdk.library;

/**
 * Header block of an HTTP message.
 */
public class Headers {
}
