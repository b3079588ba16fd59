/*
 * Continuation for i_2.emit. On resume it stores the result in g, sets the top bit of i, and calls
 * emit again with a null value and itself as the continuation.
 */
package t5;

public final class h_2 extends d5.c_2 {
    public Object g;
    public int i;
    public final i_2 h;

    public h_2(i_2 owner, b5.e_2 completion) {
        super(completion);
        h = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.g = result;
        i |= 0x80000000;
        return h.emit(null, this);
    }
}
