/*
 * Handles two Retrofit requests, selected by kind: kind 0 finishes a bookcase update, and any
 * other kind loads document text into DocumentViewerActivity. For kind 0, a returned Bookcase is
 * written through a TaskRunnable on LibraryRepository's executor before
 * UpdateBookcaseCallback.onSuccess is called. When the server fails or cannot be reached, kind 0
 * still reports success if data holds a BookcaseEntity, and reports an error only when data is
 * null. Other kinds show the body string and fall back to showFallback with target and data on any
 * failure.
 */
package app.repository;

import com.library.booklibrary.data.local.entity.BookcaseEntity;
import com.library.booklibrary.model.Bookcase;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.tasks.TaskRunnable;
import bookcase.ui.UpdateBookcaseCallback;

public final class SyncCallback implements Callback {
    public final int kind;
    /**
     * Holds the LibraryRepository for kind 0 and the DocumentViewerActivity for every other kind.
     */
    public final Object activity;
    public final Object target;
    /**
     * For kind 0, an optional BookcaseEntity used as the offline fallback; otherwise a String
     * passed to showFallback.
     */
    public final Object data;
    /**
     * The parameter order differs from the field order: kind comes last.
     */
    public SyncCallback(Object activity, Object target, Object data, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onFailure(Call call, Throwable e) {
        switch (this.kind) {
            case 0:
            {
                e.getMessage();
                BookcaseEntity entity = (BookcaseEntity) this.data;
                // With a local entity present, a network error is still reported as success, and
                // the result of toBookcase is not used.
                if (entity != null) {
                    OperationCallback callback = (OperationCallback) this.target;
                    entity.toBookcase();
                    ((UpdateBookcaseCallback) callback).onSuccess();
                } else {
                    ((UpdateBookcaseCallback) (OperationCallback) this.target).onError("B\u0142\u0105d sieci podczas aktualizacji");
                }
                return;
            }
            default:
            {
                e.getMessage();
                DocumentViewerActivity.showFallback((DocumentViewerActivity) this.activity, (String) this.target, (String) this.data);
                return;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
            {
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        Bookcase bookcase = (Bookcase) body;
                        LibraryRepository repository = (LibraryRepository) this.activity;
                        TaskRunnable task = new TaskRunnable(21, repository, bookcase);
                        // The write is only queued, and onSuccess fires before it has run.
                        repository.executor.execute(task);
                        ((UpdateBookcaseCallback) (OperationCallback) this.target).onSuccess();
                        return;
                    }
                }
                // An HTTP error or a null body takes the same entity-or-error choice as a network
                // failure, with a server-side error message.
                int code = response.code();
                BookcaseEntity entity = (BookcaseEntity) this.data;
                if (entity != null) {
                    OperationCallback callback = (OperationCallback) this.target;
                    entity.toBookcase();
                    ((UpdateBookcaseCallback) callback).onSuccess();
                } else {
                    ((UpdateBookcaseCallback) (OperationCallback) this.target).onError("B\u0142\u0105d aktualizacji rega\u0142u na serwerze");
                }
                return;
            }
            default:
            {
                if (response.isSuccessful()) {
                    Object body = response.body();
                    if (body != null) {
                        try {
                            // Lets the IOException catch compile against the body read below
                            if (false) {
                                throw (IOException) null;
                            }
                            // Reading the body can throw IOException. That case, a response where
                            // isSuccessful() is false, and a null body all end in showFallback with target
                            // and data.
                            String content = ((ResponseBody) body).string();
                            DocumentViewerActivity viewer = (DocumentViewerActivity) this.activity;
                            viewer.showContent(content);
                            return;
                        } catch (IOException e) {
                            e.getMessage();
                            // A body that fails to read mid-stream gets the same fallback as a
                            // failed request.
                            DocumentViewerActivity.showFallback((DocumentViewerActivity) this.activity, (String) this.target, (String) this.data);
                            return;
                        }
                    }
                }
                int code = response.code();
                DocumentViewerActivity.showFallback((DocumentViewerActivity) this.activity, (String) this.target, (String) this.data);
                return;
            }
        }
    }
}
