/*
 * Keeps a fixed table from icon keys to labelled drawables, and setIcon shows the drawable for a
 * key on an ImageView.
 */
package app.booklibrary.support;

import android.widget.ImageView;

import com.library.booklibrary.R;

import java.util.LinkedHashMap;

public abstract class ShelfIcons {
    /**
     * Insertion order is kept, so iterating lists the icons in the order they are put below.
     */
    public static final LinkedHashMap<String, ShelfIcon> ICONS = new LinkedHashMap<>();
    
    static {
        // setIcon falls back to this key, so without it icon would be null for unknown names.
        ICONS.put("auto_stories", new ShelfIcon("📚 Książki", R.drawable.ic_books));
        ICONS.put("bookcase", new ShelfIcon("📖 Regał", R.drawable.ic_bookcase));
        ICONS.put("library", new ShelfIcon("🏛️ Biblioteka", R.drawable.ic_library));
        ICONS.put("home", new ShelfIcon("🏠 Dom", R.drawable.ic_home));
        ICONS.put("school", new ShelfIcon("🎓 Szkoła", R.drawable.ic_school));
        ICONS.put("work", new ShelfIcon("💼 Praca", R.drawable.ic_work));
        ICONS.put("favorite", new ShelfIcon("❤️ Ulubione", R.drawable.ic_favorite));
        ICONS.put("star", new ShelfIcon("⭐ Ważne", R.drawable.ic_star));
        ICONS.put("folder", new ShelfIcon("📁 Folder", R.drawable.ic_folder));
        ICONS.put("category", new ShelfIcon("🏷️ Kategoria", R.drawable.ic_category));
    }
    
    public static void setIcon(ImageView imageView, String iconName) {
        // A null or unknown key falls back to auto_stories; for example "garden" shows ic_books.
        ShelfIcon icon = iconName != null && ICONS.containsKey(iconName) 
            ? ICONS.get(iconName) 
            : ICONS.get("auto_stories");
        
        // imageView must be non-null.
        imageView.setImageResource(icon.iconRes);
    }
}
