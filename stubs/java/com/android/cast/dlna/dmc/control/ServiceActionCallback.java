// Stand-in for the DLNA cast library's ServiceActionCallback (com.android.cast.dlna, not served).
package com.android.cast.dlna.dmc.control;

public interface ServiceActionCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
