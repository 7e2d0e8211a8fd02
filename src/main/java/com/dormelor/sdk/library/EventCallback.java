package com.dormelor.sdk.library;

import java.io.IOException;

public interface EventCallback {
    void onError(Throwable e);

    void onComplete();

    void onStart() throws IOException;

    void onNext(DataBuffer value) throws IOException;

    void onSubscribe(DataBuffer value, int index, DataBuffer extra) throws IOException;

    void onFailure(Throwable e);

    void onReplace(DataBuffer oldItem, DataBuffer newItem) throws IOException;

    void onFinish() throws IOException;

    void onCancel();

    void onPause() throws IOException;

    void onResume() throws IOException;
}
