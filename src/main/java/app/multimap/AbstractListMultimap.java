/*
 * Stores each key's values in a List inside the map inherited from MapBasedMultimap and hands out
 * list views over them. WrappedList looks the key's list up in the map on each call. Both
 * WrappedList and WrappedListIterator create that list through createCollection when the key has
 * none. Each drops the map entry when a removal empties the list, so the map keeps no empty lists.
 * asMap exposes that same map, so changes made through it and through the views affect each other.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import util.ListUtils;

/**
 * A {@link MapBasedMultimap} that keeps the values of each key in a {@link List}.
 */
public abstract class AbstractListMultimap<K, V> extends MapBasedMultimap<K,V> {
    public AbstractListMultimap() {}

    public AbstractListMultimap(Map<K, ? extends List<V>> map) {
        super(map);
    }

    /**
     * Supplies the empty list for a key's first value; WrappedListIterator.add and
     * WrappedList.addAll cast the result to ArrayList, so returning another List type makes those
     * calls throw ClassCastException.
     */
    public abstract List<V> createCollection();

    /**
     * Returns a view even for a key with no values; nothing is stored until a value is added
     * through it.
     */
    @Override
    public List<V> get(K key) {
        return new WrappedList(key);
    }

    /**
     * Detaches the key's whole list from the map and returns it through ListUtils.wrap; view reads
     * for that key afterwards find no list.
     */
    @Override
    public List<V> remove(Object key) {
        return ListUtils.wrap((List<V>) map.remove(key));
    }

    /**
     * Returns the backing map itself under a cast, not a copy, so edits to it change the multimap
     * and every view.
     */
    @Override
    public final Map<K, List<V>> asMap() {
        return (Map<K, List<V>>) (Map) map;
    }

    /**
     * Gives MapBasedMultimap the same live list view that get returns.
     */
    @Override
    public final Collection wrapValues(Object key) {
        return new WrappedList((K) key);
    }

    /**
     * List iterator over the values of one key; creates the backing list on the first add.
     */
    public final class WrappedListIterator implements ListIterator<V> {
        public final K key;
        /**
         * The list this iterator walks; fixed at construction and replaced only when add creates
         * the key's first list.
         */
        public List<V> list;
        public ListIterator<V> iterator;

        /**
         * Takes the key's list as it is at creation; if the map entry is later replaced by
         * anything other than this iterator's add, the iterator keeps walking the old list.
         */
        public WrappedListIterator(K key) {
            this.key = key;
            iterator = (list = ListUtils.wrap((List<V>) AbstractListMultimap.this.map.get(key))).listIterator();
        }

        public WrappedListIterator(K key, int index) {
            this.key = key;
            iterator = (list = ListUtils.wrap((List<V>) AbstractListMultimap.this.map.get(key))).listIterator(index);
        }

        @Override
        public final void add(V value) {
            // When the key has no list yet, a new one is created, stored in the map and iterated
            // from the start, so the value lands at index 0 of the list the map holds.
            if (AbstractListMultimap.this.map.get(key) == null) {
                List<V> newList = AbstractListMultimap.this.createCollection();
                AbstractListMultimap.this.map.put(key, newList);
                list = newList;
                iterator = ((ArrayList<V>) newList).listIterator();
            }
            iterator.add(value);
        }

        @Override
        public final void remove() {
            iterator.remove();
            // Removing the last value deletes the key's entry, matching WrappedList.remove(int).
            if (list.isEmpty()) {
                AbstractListMultimap.this.map.remove(key);
            }
        }

        @Override
        public final boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public final boolean hasPrevious() {
            return iterator.hasPrevious();
        }

        @Override
        public final V next() {
            return iterator.next();
        }

        @Override
        public final int nextIndex() {
            return iterator.nextIndex();
        }

        @Override
        public final V previous() {
            return iterator.previous();
        }

        @Override
        public final int previousIndex() {
            return iterator.previousIndex();
        }

        @Override
        public final void set(V value) {
            iterator.set(value);
        }
    }

    /**
     * List view of the values of one key, backed by the map.
     */
    public final class WrappedList extends MapBasedMultimap<K, V>.WrappedCollection implements List<V> {
        public WrappedList(K key) {
            super(key);
        }

        @Override
        public final void add(int index, V value) {
            List<V> list = getDelegate();
            // Creates and stores the key's list on demand; on a new empty list only index 0 is
            // valid, and the list is put into the map before the add runs.
            if (list == null) {
                list = AbstractListMultimap.this.createCollection();
                AbstractListMultimap.this.map.put(key, list);
            }
            list.add(index, value);
        }

        @Override
        public final boolean addAll(int index, Collection<? extends V> c) {
            List<V> list = getDelegate();
            if (list == null) {
                List<V> newList = AbstractListMultimap.this.createCollection();
                boolean changed = ((ArrayList<V>) newList).addAll(index, c);
                // The new list is stored only if something was added. Example: a key with no list
                // and c = [x] ends with [x] in the map, while c = [] returns false and leaves the
                // key absent.
                if (changed) {
                    AbstractListMultimap.this.map.put(key, newList);
                }
                return changed;
            }
            return list.addAll(index, c);
        }

        @Override
        public final List<V> getDelegate() {
            return (List<V>) AbstractListMultimap.this.map.get(key);
        }

        @Override
        public final boolean equals(Object object) {
            Collection<V> collection = getDelegate();
            // A key with no list compares equal to any empty List, the same result an empty list
            // view would give.
            if (collection == null) {
                return Collections.emptyList().equals(object);
            }
            if (!(object instanceof List)) {
                return false;
            }
            List<?> other = (List<?>) object;
            if (collection == other) {
                return true;
            }
            // The size check lets lists of different lengths fail before any element is walked;
            // the loop then compares pairs with a null-safe equals.
            if (collection.size() != other.size()) {
                return false;
            }
            Iterator<V> iterator = collection.iterator();
            Iterator<?> otherIterator = other.iterator();
            while (iterator.hasNext() && otherIterator.hasNext()) {
                Object element = iterator.next();
                Object otherElement = otherIterator.next();
                if (element == null ? otherElement != null : !element.equals(otherElement)) {
                    return false;
                }
            }
            return !iterator.hasNext() && !otherIterator.hasNext();
        }

        /**
         * get, indexOf, lastIndexOf, set and subList all go straight to the key's current list,
         * read from the map on each call.
         */
        @Override
        public final V get(int index) {
            return (V) ListUtils.wrap(getDelegate()).get(index);
        }

        @Override
        public final int hashCode() {
            Collection<V> collection = getDelegate();
            int hash = 1;
            if (collection != null) {
                // Same formula as List.hashCode: values [a, b] give (31 + a.hashCode()) * 31 +
                // b.hashCode(). A key with no list gives 1, like an empty List.
                hash = 1;
                for (Object element : collection) {
                    hash = hash * 31 + (element == null ? 0 : element.hashCode());
                }
            }
            return hash;
        }

        @Override
        public final int indexOf(Object o) {
            return ListUtils.wrap(getDelegate()).indexOf(o);
        }

        @Override
        public final int lastIndexOf(Object o) {
            return ListUtils.wrap(getDelegate()).lastIndexOf(o);
        }

        @Override
        public final ListIterator<V> listIterator() {
            return new WrappedListIterator(key);
        }

        @Override
        public final V remove(int index) {
            List<V> list = ListUtils.wrap(getDelegate());
            V removed = list.remove(index);
            // Emptying the list removes the key through the outer remove, so an absent key and an
            // empty list look the same to callers.
            if (list.isEmpty()) {
                AbstractListMultimap.this.remove(key);
            }
            return removed;
        }

        @Override
        public final V set(int index, V element) {
            return (V) ListUtils.wrap(getDelegate()).set(index, element);
        }

        @Override
        public final List<V> subList(int fromIndex, int toIndex) {
            return ListUtils.wrap(getDelegate()).subList(fromIndex, toIndex);
        }

        @Override
        public final ListIterator<V> listIterator(int index) {
            return new WrappedListIterator(key, index);
        }
    }
}
