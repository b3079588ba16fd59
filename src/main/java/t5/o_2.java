package t5;

public final class o_2 implements b5.e_2 {
    /**
     * This single instance always reports context b5.k_2.g and ignores every result.
     */
    public static final o_2 g = new o_2();

    @Override
    public final b5.j_2 getContext() {
        return b5.k_2.g;
    }

    @Override
    public final void resumeWith(Object result) {}
}
