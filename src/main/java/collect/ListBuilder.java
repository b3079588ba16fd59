package collect;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty list made with room for the given number of items (Collection2's static list).
 */
public final class ListBuilder {
    public final List list;

    public ListBuilder(int capacity) {
        this.list = new ArrayList(capacity);
    }
}
