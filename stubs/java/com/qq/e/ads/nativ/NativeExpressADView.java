// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves.
package com.qq.e.ads.nativ;
import android.content.Context;
import android.widget.FrameLayout;
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) { super(context); }
    public int getECPM() { return 0; }
}
