// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager;
import android.view.View;
public interface MQNativeAd { View getADView(); }
