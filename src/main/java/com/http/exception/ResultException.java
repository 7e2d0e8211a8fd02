/*
 * Reports a failed API result while keeping the whole HttpData response, so a handler can still
 * read its codes, messages and headers.
 */
package com.http.exception;

import androidx.annotation.NonNull;

import com.hjq.http.exception.HttpException;
import com.http.model.HttpData;

/**
 *    desc   : 接口返回结果异常，携带 {@link HttpData}
 */
public final class ResultException extends HttpException {

    // 网络请求结果实体
    private final HttpData<?> mData;

    /**
     * The data is stored exactly as passed, with no null check, despite the NonNull mark on the
     * getter.
     */
    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public ResultException(String message, Throwable throwable, HttpData<?> data) {
        super(message, throwable);
        mData = data;
    }

    @NonNull
    public HttpData<?> getHttpData() {
        return mData;
    }
}
