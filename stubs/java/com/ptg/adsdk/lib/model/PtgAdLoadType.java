// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.model;
public enum PtgAdLoadType { UNKNOWN, LOAD, PRELOAD }
