package common;

import androidx.recyclerview.widget.DiffUtil;

import com.library.booklibrary.model.Book;

import java.util.Objects;

/**
 * Diff rules of the book list: the same id is the same row; its content is unchanged only for the
 * same Book (Book has no field-wise equals), so a reloaded book is always bound again.
 */
public final class BookDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return Objects.equals(((Book) oldItem).getId(), ((Book) newItem).getId());
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
