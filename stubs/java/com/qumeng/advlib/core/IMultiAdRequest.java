// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.core;
public interface IMultiAdRequest { void invokeADV(AdRequestParam param); }
