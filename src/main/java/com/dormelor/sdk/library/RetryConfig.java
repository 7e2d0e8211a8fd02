package com.dormelor.sdk.library;

public class RetryConfig {

    public static int count;
}
