/*
 * Wraps a Map so that equality, hashing and printing are the wrapped map's own, and builds a
 * shared DEFAULT instance from the HashMap a MapBuilder has collected.
 */
package app.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.MapBuilder;

public final class ImmutableMap {
    public static final ImmutableMap DEFAULT;
    public final Map map;

    static {
        MapBuilder mapBuilder = new MapBuilder(9);
        HashMap values = (HashMap) mapBuilder.value;
        if (values == null) {
            throw new IllegalStateException("cannot call build() twice");
        }
        ImmutableMap immutableMap = new ImmutableMap(Collections.unmodifiableMap(values));
        // Clearing the builder's value makes a second build from the same builder hit the null
        // check above instead of reusing the map; DEFAULT reaches the entries only through the
        // unmodifiable view.
        mapBuilder.value = null;
        DEFAULT = immutableMap;
    }

    public ImmutableMap(Map map) {
        this.map = map;
    }

    public final boolean equals(Object object) {
        if (!(object instanceof ImmutableMap)) {
            return false;
        }
        Map map = this.map;
        Map otherMap = ((ImmutableMap)object).map;
        return map.equals(otherMap);
    }

    public final int hashCode() {
        return this.map.hashCode();
    }

    public final String toString() {
        return this.map.toString();
    }
}
