/*
 * Signals that the login has expired, carrying only a message and an optional cause.
 */
package com.http.exception;

import com.hjq.http.exception.HttpException;

/**
 *    desc   : 登录失效异常
 */
public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
