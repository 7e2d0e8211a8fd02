// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import java.lang.reflect.Constructor;
public abstract class BaseAdLoader<T> {
    public LoadChecker loadChecker;
    public void setLoadChecker(LoadChecker checker) { this.loadChecker = checker; }
    public abstract T show();
    public abstract T showWhenReady(boolean notSupport, int redTime, int backgroundColor);
    public Constructor<?> findConstructor(String className, Class<?>... params) throws NoSuchMethodException, ClassNotFoundException {
        return Class.forName(className).getConstructor(params);
    }
}
