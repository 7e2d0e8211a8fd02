/*
 * Declares the operations on one connection that sends an HTTP-style response: status, headers,
 * chunking, body writes and error replies, plus checks on whether it is open, idle, sending or
 * complete. Only signatures are given, so call order and state rules rest with each
 * implementation.
 */
package com.dormelor.sdk.library;

import java.io.IOException;

public interface ConnectionState {

    void recycle();

    void setKeepAlive(boolean keepAlive);

    boolean isOpen();

    void complete() throws IOException;

    void cancel();

    boolean isSending();

    void setStatus(int code, String reason);

    void setChunked(boolean chunked);

    void writeHeaders(Headers headers, boolean canWriteHeader) throws IOException;

    void setFlushing(boolean flush);

    boolean isComplete();

    boolean isIdle();

    int getStatusCode();

    boolean isRequestPending();

    long getContentLength();

    void setTimeout(int time);

    boolean isActive();

    int readBody() throws IOException;

    void writeBody(MessageBody body, boolean flush) throws IOException;

    /**
     * Takes the status code, reason text, header text as one String, and a flag for closing after
     * the send.
     */
    void sendError(int statusCode, String reason, String headers, boolean closeAfterSend) throws IOException;

    void setHeaders(Headers headers);

    void reset();

    void setDeadline(long deadline);
}
