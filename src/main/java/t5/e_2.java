/*
 * Holds a context, a capacity and an overflow mode, and can be re-created with merged settings.
 * a() combines the requested settings with its own and asks the subclass's c() for a new instance
 * only when something changed. collect() runs a c_2 that wraps the collector and this. toString
 * lists only the settings that differ from the omitted values. Subclasses supply b() and c().
 */
package t5;

import java.util.ArrayList;

public abstract class e_2 implements n_2 {
    public final b5.j_2 g;
    public final int h;
    public final int i;

    public e_2(b5.j_2 context, int capacity, int onBufferOverflow) {
        this.g = context;
        this.h = capacity;
        this.i = onBufferOverflow;
    }

    @Override
    public final s5.g_2 a(b5.j_2 context, int capacity, int onBufferOverflow) {
        b5.j_2 ownContext = this.g;
        b5.j_2 newContext = context.t(ownContext);
        int ownOverflow = this.i;
        int ownCapacity = this.h;
        // With requested mode 1, the capacities are merged and this instance's mode wins. A -3 on
        // either side yields the other value, own -2 keeps the request, and a requested -2 takes
        // own. Otherwise the two are added, for example 64 and 16 give 80.
        if (onBufferOverflow == 1) {
            if (ownCapacity != -3) {
                if (capacity != -3) {
                    if (ownCapacity != -2) {
                        if (capacity != -2) {
                            capacity += ownCapacity;
                            // int addition past Integer.MAX_VALUE wraps to a negative number, so a
                            // negative sum is clamped. For example, MAX_VALUE plus 1 gives
                            // MAX_VALUE.
                            if (capacity < 0) {
                                capacity = Integer.MAX_VALUE;
                            }
                        } else {
                            capacity = ownCapacity;
                        }
                    }
                } else {
                    capacity = ownCapacity;
                }
            }
            onBufferOverflow = ownOverflow;
        }
        // Returning this when context, capacity and mode are unchanged avoids building an equal
        // copy.
        if (x4.a_2.e(newContext, ownContext) && capacity == ownCapacity && onBufferOverflow == ownOverflow) {
            return this;
        }
        return c(newContext, capacity, onBufferOverflow);
    }

    @Override
    public Object collect(s5.h_2 collector, b5.e_2 continuation) {
        Object result = com.google.gson.internal.a_2.m(new c_2(null, collector, this), continuation);
        // Any result other than the suspended marker is replaced by x4.k_2.a, so callers see a
        // single completion value.
        return result != c5.a_2.COROUTINE_SUSPENDED ? x4.k_2.a : result;
    }

    @Override
    public String toString() {
        ArrayList<String> parts = new ArrayList<>(4);
        b5.k_2 emptyContext = b5.k_2.g;
        b5.j_2 context = this.g;
        // A context equal to b5.k_2.g, capacity -3 and mode 1 are left out of the text.
        if (context != emptyContext) {
            parts.add("context=" + context);
        }
        int capacity = this.h;
        if (capacity != -3) {
            parts.add("capacity=" + capacity);
        }
        int onBufferOverflow = this.i;
        if (onBufferOverflow != 1) {
            parts.add("onBufferOverflow=".concat(j2.d_2.q(onBufferOverflow)));
        }
        return getClass().getSimpleName() + "[" + y4.m_2.Z(parts, ", ", null, null, null, 62) + "]";
    }

    public abstract Object b(r5.s_2 scope, b5.e_2 continuation);

    public abstract e_2 c(b5.j_2 context, int capacity, int onBufferOverflow);
}
