/*
 * u5.t_2 subclass whose u passes the cause to o and returns its result.
 */
package t5;

public final class m_2 extends u5.t_2 {
    @Override
    public final boolean u(Throwable cause) {
        return o(cause);
    }

    public m_2(b5.e_2 continuation, b5.j_2 context) {
        super(continuation, context);
    }
}
