/*
 * Concrete e_2 that forwards a source s5.g_2 to collectors. With capacity -3, collect tries
 * shortcuts first. If the merged context equals the collector's, the source is collected directly.
 * If only the element under b5.f_2.g matches, the source runs through x4.a_2.S in the merged
 * context. Every other case falls back to e_2.collect. c() copies the settings around the same
 * source, and b() feeds a scope through v_2.
 */
package t5;

public final class g_2 extends e_2 {
    public final s5.g_2 j;

    public g_2(s5.g_2 source, b5.j_2 context, int capacity, int onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        j = source;
    }

    @Override
    public final Object b(r5.s_2 scope, b5.e_2 continuation) {
        Object result = d(new v_2(scope), continuation);
        return result != c5.a_2.COROUTINE_SUSPENDED ? x4.k_2.a : result;
    }

    @Override
    public final e_2 c(b5.j_2 context, int capacity, int onBufferOverflow) {
        return new g_2(j, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object collect(s5.h_2 collector, b5.e_2 continuation) {
        Object unit = x4.k_2.a;
        Object result;
        if (h == -3) {
            b5.j_2 collectContext = continuation.getContext();
            // If merging g onto the collector's context leaves it equal, g adds nothing, so no
            // context switch is needed.
            b5.j_2 newContext = collectContext.t(g);
            if (x4.a_2.e(newContext, collectContext)) {
                result = d(collector, continuation);
                if (result == c5.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return unit;
            }
            b5.f_2 key = b5.f_2.g;
            if (x4.a_2.e(newContext.p(key), collectContext.p(key))) {
                b5.j_2 currentContext = continuation.getContext();
                // A v_2 collector is passed through as is. Any other collector is wrapped in
                // s5.e_2 with the caller's current context.
                s5.h_2 target = !(collector instanceof v_2) ? new s5.e_2(collector, currentContext) : collector;
                f_2 block = new f_2(this, null);
                result = x4.a_2.S(newContext, target, u5.a_2.d(newContext), block, continuation);
                c5.a_2 suspended = c5.a_2.COROUTINE_SUSPENDED;
                // Together with the next check, this returns the suspended marker unchanged and
                // turns any other result into unit.
                if (result != suspended) {
                    result = unit;
                }
                if (result == suspended) {
                    return result;
                }
                return unit;
            }
        }
        result = super.collect(collector, continuation);
        if (result != c5.a_2.COROUTINE_SUSPENDED) {
            return unit;
        }
        return result;
    }

    public final Object d(s5.h_2 collector, b5.e_2 continuation) {
        Object result = j.collect(collector, continuation);
        if (result == c5.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return x4.k_2.a;
    }

    public final String e() {
        // Prefixes the base description with the source's text, for example "S ->
        // g_2[capacity=64]".
        return j + " -> " + super.toString();
    }

    @Override
    public final String toString() {
        return e();
    }
}
