// Stands in for EasyHttp's OnDownloadListener (com.github.getActivity:EasyHttp, not served): download callbacks, main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    void onDownloadStart(File file);

    void onDownloadProgressChange(File file, int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail(File file, Throwable throwable);

    void onDownloadEnd(File file);
}
