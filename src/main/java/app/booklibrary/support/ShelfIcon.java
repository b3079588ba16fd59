/*
 * Holds a shelf icon's display label and drawable resource id, both fixed at construction.
 */
package app.booklibrary.support;

public final class ShelfIcon {
    public final String label;
    public final int iconRes;

    public ShelfIcon(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
