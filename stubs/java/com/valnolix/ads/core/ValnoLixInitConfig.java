// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core;
public class ValnoLixInitConfig {
    public static class Builder {
        public Builder setEnable(boolean enable) { return this; }
        public Builder setAppId(String appId) { return this; }
        public Builder setToken(String token) { return this; }
        public Builder setPrivateController(ValnoLixPrivacyController controller) { return this; }
        public Builder setNeedPersonalRecommend(boolean need) { return this; }
        public ValnoLixInitConfig build() { return new ValnoLixInitConfig(); }
    }
}
