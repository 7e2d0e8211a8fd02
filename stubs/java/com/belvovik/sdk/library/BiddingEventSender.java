// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class BiddingEventSender extends AdEventSender {}
