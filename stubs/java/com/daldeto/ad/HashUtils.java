// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;
public class HashUtils { public static String hash(byte[] data) { return ""; } }
