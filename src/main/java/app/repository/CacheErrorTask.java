/*
 * Runnable that reports an exception to a LoanActionListener's onError with a prefixed message.
 * Mode 0 uses a cache-error prefix, while mode 1 and any other mode use an update-error prefix.
 */
package app.repository;

public final class CacheErrorTask implements Runnable {
    public final int mode;
    public final LoanActionListener listener;
    public final Exception exception;

    public CacheErrorTask(LoanActionListener loanActionListener, Exception exception, int i) {
        this.mode =i;
        this.listener = loanActionListener;
        this.exception = exception;
    }

        @Override
        public final void run() {
            final int mode = this.mode;
            Exception exception = this.exception;
            LoanActionListener loanActionListener = this.listener;
            // The message comes from exception.getMessage(), so a null message shows as "null"
            // after the prefix. Modes 1 and default build identical text.
            switch(mode){
                case 0:
                    loanActionListener.onError("Cache error: " + exception.getMessage());
                    break;
                case 1:
                    loanActionListener.onError("Error updating book: " + exception.getMessage());
                    break;
                default:
                    loanActionListener.onError("Error updating book: " + exception.getMessage());
                    break;
            }
        }
    }
