package com.dormelor.sdk.library;

public class DataBuffer {
}
