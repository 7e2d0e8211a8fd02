package com.dormelor.sdk.library;

public class TextDecoder {

    public static final TextDecoder INSTANCE = new TextDecoder();

    public String decode(String text) {
        return text == null ? "" : text;
    }
}
