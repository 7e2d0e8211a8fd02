// Stand-in for Cling's EventedValue (library not served).
package org.fourthline.cling.model.state;

public abstract class EventedValue<V> {
    protected final V value;

    protected EventedValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
