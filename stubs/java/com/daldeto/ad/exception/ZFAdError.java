// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.exception;
public class ZFAdError {
    private final int code; private final String msg;
    public ZFAdError(int code, String msg) { this.code = code; this.msg = msg; }
    public int errorCode() { return code; }
    public String errorMsg() { return msg; }
}
