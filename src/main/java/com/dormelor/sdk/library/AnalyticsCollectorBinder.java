package com.dormelor.sdk.library;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;

/**
 * Mapper that pairs the stored collector with a Clock input. Any other input type throws
 * ClassCastException.
 */
public final class AnalyticsCollectorBinder implements Mapper {
    public final AnalyticsCollector analyticsCollector;

    public AnalyticsCollectorBinder(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        AnalyticsCollector analyticsCollector = this.analyticsCollector;
        // The clock goes to ExoPlayer.Builder.q together with the collector. The collector, not
        // the clock, is what apply returns.
        ExoPlayer.Builder.q(analyticsCollector, (Clock) obj);
        return analyticsCollector;
    }
}
