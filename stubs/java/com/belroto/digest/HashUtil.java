// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.digest;
public class HashUtil { public static String hash(String s) { return ""; } }
