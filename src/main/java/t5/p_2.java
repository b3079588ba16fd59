/*
 * Two shared MapBuilder constants built from the labels "NULL" and "UNINITIALIZED" with 24.
 */
package t5;

public abstract class p_2 {
    public static final util.MapBuilder a = new util.MapBuilder("NULL", 24);
    public static final util.MapBuilder b = new util.MapBuilder("UNINITIALIZED", 24);
}
