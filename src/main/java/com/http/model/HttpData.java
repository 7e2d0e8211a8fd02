/*
 * Models the common response envelope: a status code and message, a separate error code and error
 * message, an optional typed result and the response headers. isRequestSuccess judges success from
 * code alone, while isTokenInvalidation looks only at errorCode.
 */
package com.http.model;

import androidx.annotation.Nullable;

import okhttp3.Headers;

/**
 *    desc   : 响应结果基类（自动判断结果是否成功）
 */
public class HttpData<T> {

    public final int getCode() {
        return code;
    }

    /** 服务器返回的状态码 */
    private int code;

    public final String getMessage() {
        return message;
    }

    /** 服务器返回的提示信息 */
    private String message;


    public int getErrorCode() {
        return errorCode;
    }

    /** 服务器返回的错误码 */
    private int errorCode;

    public String getErrorMessage() {
        return errorMsg;
    }

    /** 服务器返回的错误提示 */
    private String errorMsg;

    /** 客户端定义的响应结果 */
    @Nullable
    private T result;

    /**
     * 响应头
     */
    @Nullable
    private Headers responseHeaders;

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Nullable
    public T getResult() {
        return result;
    }

    @Nullable
    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(@Nullable Headers headers) {
        responseHeaders = headers;
    }

    /**
     * 登录是否失效
     */
    public boolean isTokenInvalidation() {
        // Only errorCode is checked, so a response whose code is 10000 can still report an expired
        // login when errorCode is 1001.
        return  this.errorCode == 1001;
    }
    /**
     * 是否执行成功
     */
    public boolean isRequestSuccess() {
        // Exactly two codes count as success. For example, 20002 returns true, while 0 or 10001
        // returns false.
        return code == 10000||code == 20002;
    }
}
