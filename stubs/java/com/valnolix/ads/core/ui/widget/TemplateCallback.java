// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.ui.widget;
public class TemplateCallback { public TemplateCallback(AbsExpressContainer container) {} }
