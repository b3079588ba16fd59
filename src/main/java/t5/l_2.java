package t5;

public final class l_2 implements b5.j_2 {
    public final Throwable g;
    public final b5.j_2 h;

    /**
     * Every context operation forwards to the delegate. The stored exception takes no part in any
     * of them.
     */
    public l_2(b5.j_2 delegate, Throwable exception) {
        this.g = exception;
        this.h = delegate;
    }

    @Override
    public final Object m(Object initial, i5.p_2 operation) {
        return h.m(initial, operation);
    }

    @Override
    public final b5.h_2 p(b5.i_2 key) {
        return h.p(key);
    }

    @Override
    public final b5.j_2 t(b5.j_2 context) {
        return h.t(context);
    }

    @Override
    public final b5.j_2 x(b5.i_2 key) {
        return h.x(key);
    }
}
