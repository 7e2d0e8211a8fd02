package com.dormelor.sdk.library;

/**
 * Holder of the field-descriptor contract SmallSortedMap.newFieldMap needs (protobuf's own FieldSet
 * is package-private).
 */
public final class FieldSet {

    public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>> extends Comparable<T> {
        int getNumber();

        boolean isRepeated();
    }
}
