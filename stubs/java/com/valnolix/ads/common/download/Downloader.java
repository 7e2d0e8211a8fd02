// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.download;
import com.valnolix.ads.common.utils.AdItem;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
public class Downloader { public final Map<String, AdItem> items = new ConcurrentHashMap<>(); }
