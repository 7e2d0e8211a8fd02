// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core;

public class ValnoLixAdSlot {
    private String slotId;
    public String getSlotId() { return slotId; }
    public static class Builder {
        private final ValnoLixAdSlot slot = new ValnoLixAdSlot();
        public Builder setSlotId(String slotId) { slot.slotId = slotId; return this; }
        public Builder setWidth(int width) { return this; }
        public Builder setHeight(int height) { return this; }
        public Builder setAdType(int adType) { return this; }
        public Builder setFetchTime(int millis) { return this; }
        public ValnoLixAdSlot build() { return slot; }
    }
}
