/*
 * SyncTask that routes one API result to a ShelfCallback. Progress values and failures become
 * onError messages. Data is cast to a List and passed to handleBooks. There, mode 0 defers to a
 * background task on a LoanRepository, while any other mode starts a cache write on a
 * ShelfRepository executor and answers the callback at once. The repository field must be the
 * matching subclass for the mode, or the cast throws.
 */
package app.repository;

import app.api.TaggedSource;
import app.api.SyncTask;
import network.ApiCall;
import tasks.TaskRunnable;

import java.util.List;

public final class BookListSyncTask extends SyncTask {
    public final int mode;
    public final androidx.appcompat.view.menu.BaseRepository repository;
    public final Long id;
    public final ShelfCallback callback;

    public BookListSyncTask(androidx.appcompat.view.menu.BaseRepository shelfRepository, String str, ApiCall apiCall, TaggedSource syncListener, Long l, ShelfCallback shelfCallback, int i) {
        super(str, apiCall, syncListener);
        this.mode =i;
        this.repository = shelfRepository;
        this.id = l;
        this.callback = shelfCallback;
    }

        /**
         * Every progress value is reported as an error: the number is appended to the fixed
         * prefix, so a value of 3 ends the message with 3.
         */
        @Override
        public final void onProgress(int progress) {
            this.callback.onError("B\u0142\u0105d API: " + progress);
        }

        @Override
        public final void onFailure(Throwable error) {
            final int mode = this.mode;
            // Both branches send the same text, and a null message appears as "null" after the
            // prefix.
            switch(mode){
                case 0:
                    this.callback.onError("B\u0142\u0105d sieci: " + error.getMessage());
                    break;
                default:
                    this.callback.onError("B\u0142\u0105d sieci: " + error.getMessage());
                    break;
            }
        }

        @Override
        public final void onData(Object obj) {
            final int mode = this.mode;
            switch(mode){
                case 0:
                    // A payload that is not a List throws ClassCastException here, before
                    // handleBooks runs.
                    handleBooks((List) obj);
                    break;
                default:
                    handleBooks((List) obj);
                    break;
            }
        }

    public final void handleBooks(List list) {
        final int mode = this.mode;
        androidx.appcompat.view.menu.BaseRepository repository = this.repository;
        switch(mode){
            // Mode 0 hands the list, id and callback to a background task with selector 3 on the
            // LoanRepository. The callback is then answered from that task, not here.
            case 0:
                ((LoanRepository) repository).runInBackground(new androidx.work.impl.BookBackgroundTask(this, list, this.id, this.callback, 3));
                break;
            default:
                list.size();
                ((ShelfRepository) repository).executor.execute(new TaskRunnable(repository, list, this.id, 18));
                this.callback.onResult(list, false);
                break;
        }
    }
}
