/*
 * Abstract holder of a b_2 array and two int fields, with no methods.
 */
package t5;

public abstract class a_2 {
    public b_2[] g;
    public int h;
    public int i;
}
