// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jycfg;

import cn.jy.ad.sdk.jycfg.ctr.CustomController;
import java.util.Map;

public class JyConfig {
    private String appId;
    public String getAppId() { return appId; }
    public static class Builder {
        private final JyConfig config = new JyConfig();
        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder customController(CustomController controller) { return this; }
        public Builder setExtraUserData(Map<String, Object> data) { return this; }
        public JyConfig build() { return config; }
    }
}
