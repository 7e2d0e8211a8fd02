// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.log;
public class Logger {
    public static void d(String msg) {}
}
