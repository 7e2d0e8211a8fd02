// Stand-in for the OneWay ad SDK (mobi.oneway), which no registry serves.
package mobi.oneway.export.enums;
public enum OnewaySdkError { INTERNAL_ERROR, NO_FILL }

// ===== outside SDK internals repackaged under com.dormelor.sdk (needed only by AdReporter/BannerLoadCallback/AdConfig) =====
