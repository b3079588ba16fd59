/*
 * Runnable that hands one stored Book to a LoanActionListener's onBookLoaded when run. The mode
 * from the constructor picks a switch branch, but every branch makes the same call.
 */
package app.repository;

import com.library.booklibrary.model.Book;

public final class BookCallbackTask implements Runnable {
    public final int mode;
    public final LoanActionListener listener;
    public final Book book;

    public BookCallbackTask(LoanActionListener loanActionListener, Book book, int i) {
        this.mode =i;
        this.listener = loanActionListener;
        this.book = book;
    }

        @Override
        public final void run() {
            final int mode = this.mode;
            Book book = this.book;
            LoanActionListener loanActionListener = this.listener;
            // Modes 0, 1, 2 and any other value all call onBookLoaded with the same book, so
            // changing mode does not change what the listener receives.
            switch(mode){
                case 0:
                    loanActionListener.onBookLoaded(book);
                    break;
                case 1:
                    loanActionListener.onBookLoaded(book);
                    break;
                case 2:
                    loanActionListener.onBookLoaded(book);
                    break;
                default:
                    loanActionListener.onBookLoaded(book);
                    break;
            }
        }
    }
