package app.font;

import com.library.booklibrary.model.Book;

import java.util.Comparator;

/**
 * Book orders of the book list's sort chips (3 title, 4 author, 5 publication year) and of the
 * shelf screen (6 title, 7 author, 8 page count, 9 saved position). Text compares without regard
 * to case; a book without the value goes last.
 */
public final class IntComparator implements Comparator {
    public final int kind;

    public IntComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        Book a = (Book) first;
        Book b = (Book) second;
        switch (kind) {
            case 3:
            case 6:
                return compareText(a.getTitle(), b.getTitle());
            case 4:
            case 7:
                return compareText(a.getAuthor(), b.getAuthor());
            case 5:
                return compareNumber(a.getPublicationYear(), b.getPublicationYear());
            case 8:
                return compareNumber(a.getPageCount(), b.getPageCount());
            default:
                return compareNumber(a.getPosition(), b.getPosition());
        }
    }

    private static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }

    private static int compareNumber(Integer a, Integer b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }
}
