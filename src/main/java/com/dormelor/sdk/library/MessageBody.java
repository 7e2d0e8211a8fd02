package com.dormelor.sdk.library;

/**
 * Body of an HTTP message.
 */
public class MessageBody {
}
