/*
 * Adapts an r5.v_2 to s5.h_2. Each emitted value goes to the channel's a(), and any result other
 * than the suspended marker becomes x4.k_2.a.
 */
package t5;

public final class v_2 implements s5.h_2 {
    public final r5.v_2 g;

    public v_2(r5.v_2 channel) {
        this.g = channel;
    }

    @Override
    public final Object emit(Object value, b5.e_2 continuation) {
        Object result = g.a(value, continuation);
        if (result == c5.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return x4.k_2.a;
    }
}
