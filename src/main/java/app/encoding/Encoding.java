/*
 * Value type naming an encoding; two instances are equal exactly when their names are equal, and
 * the hash depends only on the name.
 */
package app.encoding;

import text.TextFormatter;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals and hashCode dereference name without checks.
        if (name == null) throw new NullPointerException("name is null");
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        String name = this.name;
        String name2 = ((Encoding)o).name;
        return name.equals(name2);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return TextFormatter.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
