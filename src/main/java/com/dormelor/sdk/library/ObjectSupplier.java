/*
 * Declares one untyped getter; MediaSourceSupplier implements it to return its factory.
 */
package com.dormelor.sdk.library;

public interface ObjectSupplier {
    Object get();
}
