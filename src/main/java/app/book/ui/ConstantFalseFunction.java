/*
 * Casts its argument to Book, so a non-Book argument throws ClassCastException, and returns
 * Boolean.FALSE whatever the kind.
 */
package app.book.ui;

import com.library.booklibrary.model.Book;

/**
 * Function that always returns {@link Boolean#FALSE}.
 * See {@link #kind}.
 */
public final class ConstantFalseFunction implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public ConstantFalseFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object book) {
        switch (kind) {
            case 0: {
                Book currentBook = (Book) book;
                return Boolean.FALSE;
            }
            default: {
                Book currentBook = (Book) book;
                return Boolean.FALSE;
            }
        }
    }
}
