/*
 * Wraps one BookFilter as its source, set once by the constructor and never changed.
 */
package app.data;

import util.MapBuilder;

public final class Container {
    public static final int DEFAULT_VALUE;
    
    public final BookFilter source;

    static {
        DEFAULT_VALUE = 0;
        new MapBuilder(5);
    }
    
    public Container(BookFilter source) {
        this.source = source;
    }
}
