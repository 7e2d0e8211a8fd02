// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class ChannelFactory {
    private static final ChannelFactory INSTANCE = new ChannelFactory();
    public static ChannelFactory getInstance() { return INSTANCE; }
    public Object getConfig() { return null; }
}
