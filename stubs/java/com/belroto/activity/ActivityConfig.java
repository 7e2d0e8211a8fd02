// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.activity;
public class ActivityConfig {
    private static final ActivityConfig INSTANCE = new ActivityConfig();
    public static ActivityConfig getInstance() { return INSTANCE; }
    public void init(Object deviceInfo) {}
}
