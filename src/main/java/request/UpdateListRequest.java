package request;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

/**
 * Asks the app market for the list of installed apps it can update, at most pageSize of them.
 * The market's answer (a ResponseData) completes responseHolder.
 */
public final class UpdateListRequest {
    public final Context context;
    public final int pageSize;
    public final ResponseHolder responseHolder = new ResponseHolder();

    public UpdateListRequest(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
    }

    public static final class ResponseHolder {
        public final CompletableFuture<Object> future = new CompletableFuture<>();
        public volatile Object result;
    }

    public String getLogTag() {
        return "UpdateListRequest";
    }

    public void onResponse(Object response) {
        responseHolder.result = response;
        responseHolder.future.complete(response);
    }
}
