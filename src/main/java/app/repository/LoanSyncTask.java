/*
 * SyncTask tagged "LoanRepository" that receives loan lists from the API. It ignores progress,
 * reads only the message of a failure, and casts data to a List of BookLoan. That list goes to a
 * TaskRunnable run through the repository's runInBackground, so the cache work happens off the
 * calling thread.
 */
package app.repository;

import app.api.SyncTask;
import app.tasks.TaskRunnable;
import network.ApiCall;

/**
 * Receives loan lists from the API. Mode 0 posts TaskRunnable 23 and any other mode posts TaskRunnable
 * 24. LoanQueryTask.onStarted uses mode 0 for all loans and mode 1 for active loans.
 */
public final class LoanSyncTask extends SyncTask {
    public final int mode;
    public final LoanRepository repository;

    /**
     * loanRepository is kept for background work, and loanRepository2 goes to SyncTask with the
     * tag. LoanQueryTask passes the same repository for both.
     */
    public LoanSyncTask(LoanRepository loanRepository, ApiCall apiCall, LoanRepository loanRepository2, int i) {
        super("LoanRepository", apiCall, loanRepository2);
        this.mode =i;
        this.repository = loanRepository;
    }

        @Override
        public final void onProgress(int progress) {
        }

        @Override
        public final void onFailure(Throwable error) {
            final int mode = this.mode;
            switch(mode){
                case 0:
                    error.getMessage();
                    break;
                default:
                    error.getMessage();
                    break;
            }
        }

        @Override
        public final void onData(java.lang.Object obj) {
            // The cast is unchecked: a List of another element type passes here and fails only
            // when its elements are used.
            java.util.List<com.library.booklibrary.model.BookLoan> data = (java.util.List<com.library.booklibrary.model.BookLoan>) obj;
            androidx.appcompat.view.menu.BaseRepository repository = this.repository;
            final int mode = this.mode;
            // The outer and inner switches test the same mode, so only two outcomes exist. Mode 0
            // reaches the inner case 0 and posts 23, while mode 1 falls to default twice and posts
            // 24.
            switch(mode){
                case 0:
                    switch(mode){
                        case 0:
                            repository.runInBackground(new TaskRunnable(23, this, data));
                            break;
                        default:
                            repository.runInBackground(new TaskRunnable(24, this, data));
                            break;
                    }
                    break;
                default:
                    switch(mode){
                        case 0:
                            repository.runInBackground(new TaskRunnable(23, this, data));
                            break;
                        default:
                            repository.runInBackground(new TaskRunnable(24, this, data));
                            break;
                    }
                    break;
            }
        }
    }
