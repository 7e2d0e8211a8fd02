// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.download;
import java.util.concurrent.atomic.AtomicInteger;
public class DownloadCounters { public static AtomicInteger counter = new AtomicInteger(); }
