// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.gdt.moduleAd;
import android.app.Activity;
import com.belvovik.sdk.gdt.listener.AcNativeExpressADListener;
import java.lang.reflect.InvocationTargetException;
public class AcGdtFlowInformation {
    public AcGdtFlowInformation(Activity activity, String sdkPackage, String adId, int count, Object config, AcNativeExpressADListener listener) {}
    public void init() throws NoSuchMethodException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, InstantiationException {}
    public void exec() {}
}
