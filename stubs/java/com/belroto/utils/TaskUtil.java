// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.utils;
public class TaskUtil { public static void start() {} }
