// Stand-in for the Tanx ad SDK exposer (com.tanx), which no registry serves.
package com.tanx.exposer.achieve;
public enum AdMonitorType { CLICK, EXPOSE, INTERACT }
