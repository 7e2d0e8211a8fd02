// Stands in for EasyHttp's HttpMethod (com.github.getActivity:EasyHttp, not served).
package com.hjq.http.model;

public enum HttpMethod {
    GET, POST
}
