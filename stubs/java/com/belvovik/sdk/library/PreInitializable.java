// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import android.content.Context;
public interface PreInitializable { void preInit(Context context, String debugId) throws Throwable; }
