/*
 * Returns its argument unchanged, null included; CheckForNull marks that null may be passed.
 */
package com.dormelor.sdk.library;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.CheckForNull;

@GwtCompatible
public final class NullableHelper {
    public static <T> T passThrough(@CheckForNull T input) {
        return input;
    }
}
