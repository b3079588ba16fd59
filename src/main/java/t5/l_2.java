/*
 * Coroutine context that keeps a Throwable in g but forwards fold, get, plus and minusKey to the
 * wrapped context h. Because plus and minusKey return the delegate's result, the throwable is not
 * carried into contexts derived from this one. Only code holding this instance can read g.
 */
package t5;

public final class l_2 implements kotlin.coroutines.CoroutineContext {
    public final Throwable g;
    public final kotlin.coroutines.CoroutineContext h;

    public l_2(kotlin.coroutines.CoroutineContext delegate, Throwable exception) {
        this.g = exception;
        this.h = delegate;
    }

    @Override
    public final Object fold(Object initial, kotlin.jvm.functions.Function2 operation) {
        return h.fold(initial, operation);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
        return h.get(key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return h.plus(context);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
        return h.minusKey(key);
    }
}
