// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.views;
import android.content.Context;
public class JjSdk { public static void init(Context context, String appId) {} }
