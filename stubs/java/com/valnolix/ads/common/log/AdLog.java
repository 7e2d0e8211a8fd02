// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.log;
public class AdLog {
    public static void debug(String msg) {}
    public static void info(String msg) {}
}
