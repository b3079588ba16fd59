/*
 * Exposes s_2.g as the static i5.q_2 field a, assigned once when the class initialises.
 */
package t5;

public abstract class t_2 {
    public static final i5.q_2 a;

    static {
        a = s_2.g;
    }
}
