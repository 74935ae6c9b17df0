/*
 * Lazily applies the owning MappingSequence's transformer to each element as it is pulled from a
 * fresh iterator over the source; removal is rejected.
 */
package util.sequence;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;

public final class MappingIterator implements Iterator {
    public final Iterator sourceIterator;
    public final MappingSequence outer;

    public MappingIterator(MappingSequence mappingSequence) {
        this.outer = mappingSequence;
        this.sourceIterator = mappingSequence.source.iterator();
    }

    @Override
    public Object next() {
        // The transformer runs again on every next() call, and nothing is cached.
        return ((Function1) this.outer.transformer).invoke(this.sourceIterator.next());
    }

    @Override
    public boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
