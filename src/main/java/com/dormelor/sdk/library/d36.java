package com.dormelor.sdk.library;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract with nullable d() and non-null results for the rest; a(...) returns a d36 built from
 * the given input.
 */
public interface d36 extends x46 {
    @Nullable
    rl5 d();

    @NotNull
    xk5 m();

    @NotNull
    List<en5> getParameters();

    boolean e();

    @NotNull
    Collection<o26> b();

    @NotNull
    d36 a(@NotNull x36 input);
}
