// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.api;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.PlainAdRequest;
import com.qumeng.advlib.core.QMConfig;
public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    public static AiClkAdManager getInstance() { return INSTANCE; }
    private boolean inited;
    public void init(QMConfig config) { inited = config != null; }
    public IMultiAdRequest createAdRequest() { return new PlainAdRequest(inited); }
}
