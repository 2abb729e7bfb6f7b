// Stand-in for the app market's download-install client (com.hihonor.dlinstall.ipc.DownloadInstallService; the same
// client is named ipc.f and DlInstallIpcClient, which extend it and share its one connection): binds the market's
// service (ServiceConnector) and answers the agreement check from whether the user signed the market's agreement.
// The market app must be installed (package com.hihonor.appmarket); the host sets what the market holds.
package com.hihonor.dlinstall.ipc;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.CompletableFuture;

public class DownloadInstallService {
    public static final String MARKET_PACKAGE = "com.hihonor.appmarket";
    private static final DownloadInstallService INSTANCE = new DownloadInstallService();
    /** Host side: whether the user signed the market's agreement. */
    public static volatile boolean agreementSigned = false;
    /** The one connection to the market's download-install service, shared by every name of this client. */
    public static final ServiceConnector connector = new ServiceConnector();
    private static Context boundContext;

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(int code, String message, T data);

        void onResponse(Object response, T data);
    }

    public static final class PendingCall {
        public final CompletableFuture<Object> future = new CompletableFuture<>();
        public volatile Object response;
    }

    public static DownloadInstallService getInstance() {
        return INSTANCE;
    }

    public void bind(Context context) {
        boundContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        connector.bind(boundContext);
    }

    /** Checks the agreement status held by the market. */
    public void execute(Context context, Callback<Object> callback) {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(-1, "market not installed", null);
            return;
        }
        if (boundContext == null) {
            callback.onError(-2, "service not bound", null);
            return;
        }
        callback.onSuccess(agreementSigned);
    }
}
