/*
 * Runnable that reports a missing book to a LoanActionListener's onError. Mode 0 sends an English
 * message, and any other mode sends a fixed Polish one.
 */
package app.repository;

public final class BookNotFoundErrorTask implements Runnable {
    public final int mode;
    public final LoanActionListener listener;

    public BookNotFoundErrorTask(LoanActionListener loanActionListener, int i) {
        this.mode =i;
        this.listener = loanActionListener;
    }

        @Override
        public final void run() {
            final int mode = this.mode;
            LoanActionListener loanActionListener = this.listener;
            // No book data is carried; the mode alone picks the text.
            switch(mode){
                case 0:
                    loanActionListener.onError("Book not found in cache");
                    break;
                default:
                    loanActionListener.onError("Błąd wewnętrzny: książka nie znaleziona");
                    break;
            }
        }
    }
