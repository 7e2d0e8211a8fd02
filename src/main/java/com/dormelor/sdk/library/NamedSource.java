/*
 * Declares a source that exposes a primary and a secondary name.
 */
package com.dormelor.sdk.library;

public interface NamedSource {

    String getPrimaryName();

    String getSecondaryName();
}
