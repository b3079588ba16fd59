/*
 * Continuation that forwards every resumeWith to g while reporting h as its context, so anything
 * asking this wrapper sees h instead of g's own context. getCallerFrame returns g only when g is
 * itself a d5.d_2, and null otherwise.
 */
package t5;

public final class w_2 implements b5.e_2, d5.d_2 {
    public final b5.e_2 g;
    public final b5.j_2 h;

    public w_2(b5.e_2 continuation, b5.j_2 context) {
        this.g = continuation;
        this.h = context;
    }

    @Override
    public final d5.d_2 getCallerFrame() {
        b5.e_2 continuation = this.g;
        return continuation instanceof d5.d_2 ? (d5.d_2) continuation : null;
    }

    @Override
    public final b5.j_2 getContext() {
        return h;
    }

    @Override
    public final void resumeWith(Object result) {
        g.resumeWith(result);
    }
}
