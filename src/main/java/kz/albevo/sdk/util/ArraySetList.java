/*
 * An ArrayList that refuses duplicates by mirroring its elements in a HashSet. Every overridden
 * mutator updates both structures so they hold the same elements, and contains answers from the
 * set in constant time. Bulk operations that do not report which elements they dropped (retainAll,
 * removeIf, replaceAll) rebuild the set from the list afterwards. The custom iterators route
 * remove, set and add through the overridden methods so changes made while iterating keep the set
 * in step; subList is not supported.
 */
package kz.albevo.sdk.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class ArraySetList<T> extends ArrayList<T> {

    private static String TAG = Logger.makeLogTag("ArraySetList");

    /**
     * Invariant: holds exactly the elements currently in the list, compared by equals and
     * hashCode.
     */
    private final Set<T> mUniqueElements = new HashSet<>();

    public ArraySetList() {
    }

    public ArraySetList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Goes through the overridden addAll, so a source such as [a, b, a] becomes [a, b].
     */
    public ArraySetList(Collection<T> collection) {
        addAll(collection);
    }

    @Override
    public boolean add(T t) {
        if (mUniqueElements.add(t)) {
            return super.add(t);
        } else {
            return false;
        }
    }

    @Override
    public void add(int index, T element) {
        // A duplicate is dropped with no return value or exception to signal it.
        if (mUniqueElements.add(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Filtering against the set also removes repeats inside the argument itself; if nothing is
        // new, super.addAll gets an empty list and returns false.
        List<T> result = new ArrayList<>();
        for (T t : collection) {
            if (mUniqueElements.add(t)) {
                result.add(t);
            }
        }
        return super.addAll(result);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        // The bounds check allows index == size(), so inserting at the end or into an empty list
        // is accepted.
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException(TAG + "; Index = " + index + ", size = " + size());
        }
        List<T> result = new ArrayList<>();
        for (T t : collection) {
            if (mUniqueElements.add(t)) {
                result.add(t);
            }
        }
        return super.addAll(index, result);
    }

    @Override
    public boolean remove(Object o) {
        // Short-circuit: the list is only searched when the set actually held the element.
        return mUniqueElements.remove(o)
                && super.remove(o);
    }

    @Override
    public T remove(int index) {
        // Range is checked here so an invalid index fails before either structure changes.
        checkRange(index);
        T elem = super.remove(index);
        mUniqueElements.remove(elem);
        return elem;
    }

    @Override
    public void clear() {
        mUniqueElements.clear();
        super.clear();
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        checkRange(fromIndex, toIndex);
        // Each element in the range is dropped from the set before the list removes the slots.
        for (int i = fromIndex; i < toIndex; i++) {
            T elem = get(i);
            mUniqueElements.remove(elem);
        }
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // The set is only updated when the list reported a change, thanks to the short-circuit.
        return super.removeAll(collection) && mUniqueElements.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        // Which elements were dropped is unknown, so the set is rebuilt from what remains.
        boolean changed = super.retainAll(collection);
        rebuildUniqueElements();
        return changed;
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        boolean changed = super.removeIf(filter);
        rebuildUniqueElements();
        return changed;
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        super.replaceAll(operator);
        rebuildUniqueElements();
    }

    /**
     * Costs one pass over the whole list; used after bulk changes.
     */
    private void rebuildUniqueElements() {
        mUniqueElements.clear();
        mUniqueElements.addAll(this);
    }

    @Override
    public boolean contains(Object o) {
        return mUniqueElements.contains(o);
    }

    @Override
    public T set(int index, T element) {
        T ret = get(index);
        if (mUniqueElements.add(element)) {
            mUniqueElements.remove(ret);
            super.set(index, element);
        } else {
            ret = null;
        }
        return ret;
    }

    @Override
    public Iterator<T> iterator() {
        return new ArraySetListIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        if (index < 0 || index > this.size())
            throw new IndexOutOfBoundsException("Index: "+index);
        return new ListItr(index);
    }

    @Override
    public ListIterator<T> listIterator() {
        return new ListItr(0);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        throw new RuntimeException("This method is not implemented");
    }

    /**
     * Each index must lie in 0..size()-1.
     */
    private void checkRange(int... indexes) {
        for (int index : indexes) {
            if (index < 0 || index >= size()) {
                throw new IndexOutOfBoundsException(TAG + "; Index = " + index + ", size = " + size());
            }
        }
    }

    private class ArraySetListIterator implements Iterator<T> {
        /**
         * Mirrors ArrayList's iterator but reads through get, and compares modCount to catch
         * changes made outside this iterator.
         */
        int mCursor;       // index of next element to return
        int mLastRet = -1; // index of last element returned; -1 if no such
        int mExpectedModCount = modCount;

        @Override
        public boolean hasNext() {
            return mCursor != size();
        }

        @Override
        public T next() {
            checkForComodification();
            int i = mCursor;
            if (i >= size()) {
                throw new NoSuchElementException();
            }
            mLastRet = mCursor++;
            return get(mLastRet);
        }

        @Override
        public void remove() {
            if (mLastRet < 0) {
                throw new IllegalStateException();
            }
            checkForComodification();

            try {
                // Removing through the outer method keeps the set in sync; the cursor steps back
                // to the freed slot so the next element is not skipped.
                ArraySetList.this.remove(mLastRet);
                mCursor = mLastRet;
                mLastRet = -1;
                mExpectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        final void checkForComodification() {
            if (modCount != mExpectedModCount)
                throw new ConcurrentModificationException();
        }
    }

    private class ListItr extends ArraySetListIterator implements ListIterator<T> {
        ListItr(int index) {
            super();
            // Starting cursor; listIterator has already checked 0 <= index <= size().
            mCursor = index;
        }

        @Override
        public boolean hasPrevious() {
            return mCursor != 0;
        }

        @Override
        public int nextIndex() {
            return mCursor;
        }

        @Override
        public int previousIndex() {
            return mCursor - 1;
        }

        @Override
        public T previous() {
            checkForComodification();
            int i = mCursor - 1;
            if (i < 0)
                throw new NoSuchElementException();
            if (i >= size())
                throw new ConcurrentModificationException();
            mCursor = i;
            // Recording the index lets a following remove or set act on the element just returned.
            return get(mLastRet = i);
        }

        @Override
        public void set(T t) {
            if (mLastRet < 0)
                throw new IllegalStateException();
            checkForComodification();

            try {
                // A duplicate leaves the slot unchanged, as the outer set does.
                ArraySetList.this.set(mLastRet, t);
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public void add(T t) {
            checkForComodification();

            try {
                int i = mCursor;
                // A duplicate is skipped by the outer add, and then the cursor does not advance.
                boolean added = !mUniqueElements.contains(t);
                ArraySetList.this.add(i, t);
                if (added) {
                    mCursor = i + 1;
                }
                mLastRet = -1;
                // The outer add bumps modCount only when it inserted, so the expected count is
                // refreshed either way.
                mExpectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
