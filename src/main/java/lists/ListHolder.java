package lists;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty list of entries made with room for the given number of them (Category's static list).
 */
public final class ListHolder {
    public final List entries;

    public ListHolder(int capacity) {
        this.entries = new ArrayList(capacity);
    }
}
