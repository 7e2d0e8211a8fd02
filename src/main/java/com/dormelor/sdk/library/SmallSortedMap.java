/*
 * Implements a map with Comparable keys whose smallest entries, up to maxSize, sit in an ArrayList
 * kept sorted by key, while every larger entry lives in an overflow TreeMap. put and remove keep
 * that split: binarySearch finds a key's slot in the list, a full list pushes its largest entry
 * into the overflow, and removing from the list pulls the overflow's smallest entry back.
 * Iteration walks the list and then the overflow, so entries come out in ascending key order.
 * makeImmutable freezes the map, after which every mutator, entry setter and iterator remove
 * throws through checkMutable.
 */
package com.dormelor.sdk.library;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    public boolean immutable;
    public volatile EntrySet entrySetCache;
    public final int maxSize;
    /**
     * Starts as the shared empty map and becomes a TreeMap on the first overflow, so its iteration
     * is ascending.
     */
    public Map<K, V> overflowMap;
    /**
     * Starts as the shared empty list and becomes an ArrayList of capacity maxSize on the first
     * put of a new key.
     */
    public List<SortedEntry> sortedEntries;

    /**
     * Shared, stateless empty iterator and iterable; getOverflowEntries returns the iterable when
     * there is no overflow, so no new object is made.
     */
    public static class EmptyIterables {
        public static final Iterator<Object> emptyIterator = new EmptyIterator();
        public static final Iterable<Object> emptyIterable = new EmptyIterable();

        static final class EmptyIterable implements Iterable<Object> {
            EmptyIterable() {
            }

            public Iterator<Object> iterator() {
                return EmptyIterables.getEmptyIterator();
            }
        }

        static final class EmptyIterator implements Iterator<Object> {
            EmptyIterator() {
            }

            public boolean hasNext() {
                return false;
            }

            public Object next() {
                throw new NoSuchElementException();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        }

        public static Iterator getEmptyIterator() {
            return emptyIterator;
        }

        public static <T> Iterable<T> getEmptyIterable() {
            return (Iterable<T>) emptyIterable;
        }
    }

    /**
     * Entries order by key alone; equals and hashCode follow the Map.Entry contract, so they match
     * any Map.Entry with equal key and value.
     */
    public class SortedEntry implements Entry<K, V>, Comparable<SortedEntry> {
        public final K key;
        public V value;

        public SortedEntry(Entry<K, V> copy) {
            this(copy.getKey(), copy.getValue());
        }

        public SortedEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public K getKey() {
            return this.key;
        }

        public V getValue() {
            return this.value;
        }

        /**
         * Throws once the map is immutable, which also guards values changed through getEntryAt or
         * the entry iterator.
         */
        public V setValue(V newValue) {
            SmallSortedMap.this.checkMutable();
            V oldValue = this.value;
            this.value = newValue;
            return oldValue;
        }

        public int compareTo(SortedEntry other) {
            return getKey().compareTo(other.getKey());
        }

        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry<?, ?> other = (Entry) o;
            if (!(objectsEqual(this.key, other.getKey()) && objectsEqual(this.value, other.getValue()))) {
                z = false;
            }
            return z;
        }

        /**
         * Key hash XOR value hash, with null as 0: a key hashing to 6 and a value hashing to 3
         * give 5.
         */
        public int hashCode() {
            K k = this.key;
            int i = 0;
            int hashCode = k == null ? 0 : k.hashCode();
            V v = this.value;
            if (v != null) {
                i = v.hashCode();
            }
            return hashCode ^ i;
        }

        public String toString() {
            String valueOf = String.valueOf(this.key);
            String valueOf2 = String.valueOf(this.value);
            StringBuilder stringBuilder = new StringBuilder((valueOf.length() + 1) + valueOf2.length());
            stringBuilder.append(valueOf);
            stringBuilder.append("=");
            stringBuilder.append(valueOf2);
            return stringBuilder.toString();
        }

        public final boolean objectsEqual(Object a, Object b) {
            if (a == null) {
                return b == null;
            } else {
                return a.equals(b);
            }
        }
    }

    public class EntryIterator implements Iterator<Entry<K, V>> {
        public boolean nextCalled;
        public Iterator<Entry<K, V>> overflowIterator;
        public int position = -1;

        public EntryIterator() {
        }

        public boolean hasNext() {
            // The overflow iterator is created only once the list part is used up.
            return this.position + 1 < SmallSortedMap.this.sortedEntries.size() || getOverflowIterator().hasNext();
        }

        public Entry<K, V> next() {
            this.nextCalled = true;
            this.position++;
            if (this.position < SmallSortedMap.this.sortedEntries.size()) {
                return (Entry) SmallSortedMap.this.sortedEntries.get(this.position);
            }
            return (Entry) getOverflowIterator().next();
        }

        /**
         * Removing a list entry moves position back one, so the next call to next() returns the
         * entry that shifted into that slot; removeAt may also append the overflow's smallest
         * entry to the end of the list. remove without a preceding next(), or twice in a row,
         * throws IllegalStateException.
         */
        public void remove() {
            if (this.nextCalled) {
                this.nextCalled = false;
                SmallSortedMap.this.checkMutable();
                if (this.position < SmallSortedMap.this.sortedEntries.size()) {
                    SmallSortedMap smallSortedMap = SmallSortedMap.this;
                    int i = this.position;
                    this.position = i - 1;
                    smallSortedMap.removeAt(i);
                    return;
                }
                getOverflowIterator().remove();
                return;
            }
            throw new IllegalStateException("remove() was called before next()");
        }

        public final Iterator<Entry<K, V>> getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = SmallSortedMap.this.overflowMap.entrySet().iterator();
            }
            return this.overflowIterator;
        }
    }

    public class EntrySet extends AbstractSet<Entry<K, V>> {
        public EntrySet() {
        }

        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        public int size() {
            return SmallSortedMap.this.size();
        }

        /**
         * get returns null both for an absent key and for a key mapped to null, so either matches
         * an entry whose value is null.
         */
        public boolean contains(Object o) {
            Entry<?, ?> entry = (Entry) o;
            Object existing = SmallSortedMap.this.get(entry.getKey());
            Object value = entry.getValue();
            if (existing != value) {
                return existing != null && existing.equals(value);
            } else {
                return true;
            }
        }

        /**
         * Returns false when an equal entry is present; a key with a different value has its value
         * replaced through put.
         */
        public boolean add(Entry<K, V> entry) {
            if (contains(entry)) {
                return false;
            }
            SmallSortedMap.this.put(entry.getKey(), entry.getValue());
            return true;
        }

        public boolean remove(Object o) {
            Entry<?, ?> entry = (Entry) o;
            if (!contains(entry)) {
                return false;
            }
            SmallSortedMap.this.remove(entry.getKey());
            return true;
        }

        public void clear() {
            SmallSortedMap.this.clear();
        }
    }

    /**
     * Builds a map whose makeImmutable first wraps each value of a key reporting isRepeated() in
     * an unmodifiable list. The wrapping runs through setValue, which calls checkMutable, so it
     * has to come before super.makeImmutable sets the flag.
     */
    public static <FieldDescriptorType extends FieldSet.FieldDescriptorLite<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int arraySize) {
        return new SmallSortedMap<FieldDescriptorType, Object>(arraySize) {
            @Override
            public void makeImmutable() {
                if (!isImmutable()) {
                    for (int i = 0; i < getEntryListSize(); i++) {
                        Entry<FieldDescriptorType, Object> entry = getEntryAt(i);
                        if (entry.getKey().isRepeated()) {
                            entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                        }
                    }
                    for (Entry<FieldDescriptorType, Object> entry2 : getOverflowEntries()) {
                        if (entry2.getKey().isRepeated()) {
                            entry2.setValue(Collections.unmodifiableList((List) entry2.getValue()));
                        }
                    }
                }
                super.makeImmutable();
            }
        };
    }

    public SmallSortedMap(int maxArraySize) {
        this.maxSize = maxArraySize;
        this.sortedEntries = Collections.emptyList();
        this.overflowMap = Collections.emptyMap();
    }

    public boolean isImmutable() {
        return this.immutable;
    }

    public void makeImmutable() {
        if (!this.immutable) {
            // Only the overflow map is wrapped; the list stays as it is, since its changes through
            // this class go through methods that call checkMutable.
            this.overflowMap = this.overflowMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflowMap);
            this.immutable = true;
        }
    }

    public int size() {
        return this.sortedEntries.size() + this.overflowMap.size();
    }

    public boolean containsKey(Object o) {
        Comparable<?> key = (Comparable) o;
        // Keys are cast to Comparable, so a key of another type throws ClassCastException; the
        // list is searched before the overflow.
        return binarySearch((K) key) >= 0 || this.overflowMap.containsKey(key);
    }

    public V get(Object o) {
        Comparable<?> key = (Comparable) o;
        int index = binarySearch((K) key);
        if (index >= 0) {
            return this.sortedEntries.get(index).getValue();
        }
        return this.overflowMap.get(key);
    }

    /**
     * For a list of keys 2, 5 and 9 with maxSize 3, putting 7 gets -3 from binarySearch, which
     * becomes slot 2. The full list moves 9 to the overflow, and the result is 2, 5, 7 with 9
     * overflowed.
     */
    public V put(K key, V value) {
        checkMutable();
        int index = binarySearch(key);
        if (index >= 0) {
            return this.sortedEntries.get(index).setValue(value);
        }
        ensureEntryList();
        index = -(index + 1);
        // A slot at or past maxSize means the list is full and the key is larger than all its
        // keys, so the entry goes straight to the overflow.
        if (index >= this.maxSize) {
            return getSortedOverflow().put(key, value);
        }
        if (this.sortedEntries.size() == this.maxSize) {
            SortedEntry lastEntryInList = this.sortedEntries.remove(this.maxSize - 1);
            getSortedOverflow().put(lastEntryInList.getKey(), lastEntryInList.getValue());
        }
        // A new key returns null; an existing key returned its previous value above.
        this.sortedEntries.add(index, new SortedEntry(key, value));
        return null;
    }

    public void clear() {
        checkMutable();
        if (!this.sortedEntries.isEmpty()) {
            this.sortedEntries.clear();
        }
        if (!this.overflowMap.isEmpty()) {
            this.overflowMap.clear();
        }
    }

    public V remove(Object o) {
        checkMutable();
        Comparable<?> key = (Comparable) o;
        int index = binarySearch((K) key);
        if (index >= 0) {
            return removeAt(index);
        }
        if (this.overflowMap.isEmpty()) {
            return null;
        }
        return this.overflowMap.remove(key);
    }

    /**
     * Refilling from the overflow's smallest key keeps the list full whenever the overflow has
     * entries, and keeps every list key below every overflow key.
     */
    public final V removeAt(int index) {
        checkMutable();
        V removed = this.sortedEntries.remove(index).getValue();
        if (!this.overflowMap.isEmpty()) {
            Iterator<Entry<K, V>> iterator = getSortedOverflow().entrySet().iterator();
            this.sortedEntries.add(new SortedEntry(iterator.next()));
            iterator.remove();
        }
        return removed;
    }

    public Entry<K, V> getEntryAt(int index) {
        return (Entry) this.sortedEntries.get(index);
    }

    public int getEntryListSize() {
        return this.sortedEntries.size();
    }

    /**
     * Returns a live view of the overflow entries, or the shared empty iterable when there are
     * none.
     */
    public Iterable<Entry<K, V>> getOverflowEntries() {
        if (this.overflowMap.isEmpty()) {
            return EmptyIterables.getEmptyIterable();
        }
        return this.overflowMap.entrySet();
    }

    /**
     * Returns the key's index, or -(insertion point + 1) when absent. The last key is compared
     * first, so keys arriving in ascending order cost one comparison: with keys 2, 5 and 9, key 12
     * returns -4, the slot after the end.
     */
    public final int binarySearch(K key) {
        int low = 0;
        int high = this.sortedEntries.size() - 1;
        if (high >= 0) {
            int cmp = key.compareTo(this.sortedEntries.get(high).getKey());
            if (cmp > 0) {
                return -(high + 2);
            }
            if (cmp == 0) {
                return high;
            }
        }
        while (low <= high) {
            int mid = (low + high) / 2;
            int cmp2 = key.compareTo(this.sortedEntries.get(mid).getKey());
            if (cmp2 < 0) {
                high = mid - 1;
            } else if (cmp2 <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public Set<Entry<K, V>> entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySet();
        }
        return this.entrySetCache;
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Swaps the shared empty map for a TreeMap on first use; before the map is frozen, a non-empty
     * overflow is always already a TreeMap, so the cast holds.
     */
    public final SortedMap<K, V> getSortedOverflow() {
        checkMutable();
        if (this.overflowMap.isEmpty() && !(this.overflowMap instanceof TreeMap)) {
            this.overflowMap = new TreeMap();
        }
        return (SortedMap) this.overflowMap;
    }

    /**
     * Swaps the shared empty list for an ArrayList sized to maxSize, so inserts can modify it.
     */
    public final void ensureEntryList() {
        checkMutable();
        if (this.sortedEntries.isEmpty() && !(this.sortedEntries instanceof ArrayList)) {
            this.sortedEntries = new ArrayList(this.maxSize);
        }
    }
}
