// Stand-in for the OneWay ad SDK (mobi.oneway), which no registry serves.
package mobi.oneway.export.enums;
public enum OnewaySdkError { INTERNAL_ERROR, NO_FILL }
