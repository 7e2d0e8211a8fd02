// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.ui.widget;
public class CountdownView { public void start() {} public void stop() {} }
