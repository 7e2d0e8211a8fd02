// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jycfg;

public class AdCode {
    private String codeId;
    public String getCodeId() { return codeId; }
    public static class Builder {
        private final AdCode code = new AdCode();
        public Builder setCodeId(String codeId) { code.codeId = codeId; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setImgAcceptedSize(int width, int height) { return this; }
        public Builder setUserId(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdCode build() { return code; }
    }
}
