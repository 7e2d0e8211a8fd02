/*
 * Wraps another EventCallback and passes each callback on only when one of two switches allows it.
 * onError, onComplete, onFinish and onPause follow forwardErrors. onStart, onNext, onSubscribe,
 * onReplace and onResume follow forwardEvents. onFailure and onCancel pass when either switch is
 * on. While event forwarding is off, the arguments of onSubscribe are stored so that onResume can
 * replay them later.
 */
package com.dormelor.sdk.library;

import java.io.IOException;

public class DeferredObserver implements EventCallback {
    public EventCallback delegate;
    public boolean forwardErrors;
    public boolean forwardEvents;
    public DataBuffer pendingValue;
    public int pendingIndex;
    public DataBuffer pendingExtra;
    public boolean firstFlag = true;

    public DeferredObserver(EventCallback proto, boolean forwardErrorsOnly) {
        this.delegate = proto;
        this.forwardErrors = forwardErrorsOnly;
        // Both switches start with the same value and differ only after one of the setters is
        // called.
        forwardEvents = forwardErrors;
    }

    @Override
    public void onError(Throwable e) {
        if (forwardErrors) {
            delegate.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (forwardErrors) {
            delegate.onComplete();
        }
    }

    @Override
    public void onStart() throws IOException {
        if (forwardEvents) {
            delegate.onStart();
        }
    }

    @Override
    public void onNext(DataBuffer value) throws IOException {
        if (forwardEvents) {
            delegate.onNext(value);
        }
    }

    @Override
    public void onSubscribe(DataBuffer value, int index, DataBuffer extra) throws IOException {
        if (forwardEvents) {
            delegate.onSubscribe(value, index, extra);
        } else {
            // Only the latest blocked subscribe is kept, because each call here overwrites the
            // arguments stored before it.
            pendingValue = value;
            pendingIndex = index;
            pendingExtra = extra;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (forwardErrors || forwardEvents) {
            delegate.onFailure(e);
        }
    }

    @Override
    public void onReplace(DataBuffer oldItem, DataBuffer newItem) throws IOException {
        if (forwardEvents) {
            delegate.onReplace(oldItem, newItem);
        }
    }

    @Override
    public void onFinish() throws IOException {
        if (forwardErrors) {
            delegate.onFinish();
        }
    }

    @Override
    public void onCancel() {
        if (forwardErrors || forwardEvents) {
            delegate.onCancel();
        }
    }

    @Override
    public void onPause() throws IOException {
        if (forwardErrors) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() throws IOException {
        if (forwardEvents) {
            // The stored subscribe is replayed before onResume only when firstFlag is false. It
            // starts true, so by default onResume is forwarded alone. If no subscribe was ever
            // blocked, the replay passes null, 0 and null.
            if (!firstFlag) {
                delegate.onSubscribe(pendingValue, pendingIndex, pendingExtra);
            }
            delegate.onResume();
        }
    }

    public boolean isForwardEvents() {
        return forwardEvents;
    }

    public void setForwardErrors(boolean forwardErrorsOnly) {
        this.forwardErrors = forwardErrorsOnly;
    }

    public void setForwardEvents(boolean forwardEvents) {
        this.forwardEvents = forwardEvents;
    }
}
