// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jycfg.ctr;
public class JyLocation {}
