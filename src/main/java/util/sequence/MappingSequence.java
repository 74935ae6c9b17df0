/*
 * A lazy mapped Sequence: each iterator() call starts a new pass over the source, so the
 * transformer runs only as elements are consumed, once per pass.
 */
package util.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class MappingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transformer;

    public MappingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        this.source = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new MappingIterator(this);
    }
}
