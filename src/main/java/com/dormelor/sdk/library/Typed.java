/*
 * Anything that reports a ValueType; getType is annotated never to return null.
 */
package com.dormelor.sdk.library;

import org.jetbrains.annotations.NotNull;

public interface Typed {
    @NotNull
    ValueType getType();
}
