package app.repository;

/**
 * A holder of the shelf screen (app.melmetra.ui.MelmeTraRef).
 */
public interface ShelfHolder {
}
