// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.utils;
import android.content.Context;
public class DataCollector { public static void collect(Context context) {} }
