/*
 * Extends s5.g_2 with a(), which takes a context, capacity and overflow mode.
 */
package t5;

public interface n_2 extends s5.g_2 {
    s5.g_2 a(b5.j_2 context, int capacity, int onBufferOverflow);
}
