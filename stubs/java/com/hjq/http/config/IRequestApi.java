// Stands in for EasyHttp's IRequestApi (com.github.getActivity:EasyHttp, not served): an api object names its path.
package com.hjq.http.config;

import androidx.annotation.NonNull;

public interface IRequestApi {
    @NonNull
    String getApi();
}
