/*
 * Pairs a name with a raw list of values, both final.
 */
package app.data;

import lists.ListHolder;

import java.util.Collections;
import java.util.List;

public final class Category {
    public static final int DEFAULT_VALUE;
    
    public final String name;
    public final List values;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList((List) new ListHolder(27).entries);
    }
    
    public Category(String name, List values) {
        this.name = name;
        // The list is stored as given, not copied, so changes made by the caller show through.
        this.values = values;
    }
}
