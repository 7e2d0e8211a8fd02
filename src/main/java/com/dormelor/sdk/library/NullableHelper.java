package com.dormelor.sdk.library;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;
import com.google.common.base.ParametricNullness;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class NullableHelper {
    @ParametricNullness
    public static <T> T passThrough(@CheckForNull T input) {
        return input;
    }
}
