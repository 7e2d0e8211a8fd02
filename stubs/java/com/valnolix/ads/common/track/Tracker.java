// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.track;
import java.util.List;
public class Tracker {
    public static void track(List<String> urls, Object event) {}
}
