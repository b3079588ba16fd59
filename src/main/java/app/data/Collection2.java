/*
 * Groups an owning Shelf2, a raw item list, a Container of settings and a title, all final and set
 * once by the constructor.
 */
package app.data;

import collect.ListBuilder;

import java.util.Collections;
import java.util.List;

public final class Collection2 {
    public static final int DEFAULT_VALUE;

    public final Shelf2 owner;
    public final List items;
    public final Container settings;
    public final String title;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList((List) new ListBuilder(4).list);
    }
    
    public Collection2(
        Shelf2 owner,
        List items,
        Container settings,
        String title
    ) {
        this.settings = settings;
        this.title = title;
        this.owner = owner;
        // The item list is kept as passed, without a copy.
        this.items = items;
    }
}
