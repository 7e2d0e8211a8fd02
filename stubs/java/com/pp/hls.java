// Stand-in for the native P2P/HLS engine's Java entry point com.pp.hls (native library not available).
package com.pp;

public class hls {
    public int exec(String cmd, String url, String value) {
        if ("update_ck".equals(cmd) && url != null && value != null) {
            P2pEngine.updateCk(url, value);
            return 0;
        }
        return -1;
    }
}
