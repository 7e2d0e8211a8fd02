// Stands in for EasyHttp's DownloadRequest (com.github.getActivity:EasyHttp, not served): writes a URL to a file with progress.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private boolean mResumable;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest resumableTransfer(boolean resumable) {
        mResumable = resumable;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        long offset = mResumable && mFile.isFile() ? mFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod == HttpMethod.POST) {
            builder.post(okhttp3.RequestBody.create(null, new byte[0]));
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = EasyConfig.getInstance().getClient().newCall(builder.build());
        OwnerCall owner = new OwnerCall(mOwner, call);
        OwnerCall.onMain(() -> {
            if (!owner.isAlive()) {
                return;
            }
            owner.bind();
            mListener.onDownloadStart(mFile);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call c, @NonNull IOException e) {
                    finish(owner, e);
                }

                @Override
                public void onResponse(@NonNull Call c, @NonNull Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            finish(owner, new HttpException("HTTP " + response.code() + " " + response.message()));
                            return;
                        }
                        boolean append = response.code() == 206;
                        long done = append ? mFile.length() : 0;
                        long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                        File parent = mFile.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        int last = -1;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile, append)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                done += read;
                                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                                if (progress != last) {
                                    last = progress;
                                    OwnerCall.MAIN.post(() -> {
                                        if (owner.isAlive()) {
                                            mListener.onDownloadProgressChange(mFile, progress);
                                        }
                                    });
                                }
                            }
                        }
                        finish(owner, null);
                    } catch (IOException e) {
                        finish(owner, e);
                    }
                }
            });
        });
    }

    private void finish(OwnerCall owner, Throwable error) {
        OwnerCall.MAIN.post(() -> {
            if (!owner.isAlive()) {
                return;
            }
            owner.unbind();
            if (error == null) {
                mListener.onDownloadSuccess(mFile);
            } else {
                mListener.onDownloadFail(mFile, error);
            }
            mListener.onDownloadEnd(mFile);
        });
    }
}
