package t5;

public final class o_2 implements kotlin.coroutines.Continuation {
    /**
     * This single instance always reports the empty coroutine context and ignores every result.
     */
    public static final o_2 g = new o_2();

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {}
}
