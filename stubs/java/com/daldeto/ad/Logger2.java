// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;
public class Logger2 {
    public static void error(String msg) {}
    public static void log(String msg, int length) {}
}
