/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.dormelor.sdk.library;

public class EmptyHolder {
}
