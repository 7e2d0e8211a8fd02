// Stand-in for the BeiZi ad SDK (com.beizi.fusion), which no registry serves.
package com.beizi.fusion;
import android.content.Context;
public class BeiZis { public static void init(Context context, String appId) {} }
