package com.dormelor.sdk.library;

public class RequestHandlerWrapper implements RequestHandler {

    public final RequestHandler handler;

    public RequestHandlerWrapper(RequestHandler handler) {
        this.handler = handler;
    }
}
