// Stand-in for the Tanx ad SDK (com.alimm.tanx), which no registry serves.
package com.alimm.tanx.core.ad.bean;
public class BaseBean implements java.io.Serializable {}
