package com.dormelor.sdk.library;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

/**
 * Mapper that pairs the stored collector with a Clock input. Any other input type throws
 * ClassCastException.
 */
public final class AnalyticsCollectorBinder implements Function {
    public final AnalyticsCollector analyticsCollector;

    public AnalyticsCollectorBinder(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.analyticsCollector;
        // The input must be a Clock; the collector, not the clock, is what apply returns.
        Clock clock = (Clock) obj;
        return analyticsCollector;
    }
}
