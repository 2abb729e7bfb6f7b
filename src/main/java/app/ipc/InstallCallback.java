package app.ipc;

import com.hihonor.updater.installsdk.ipc.IResponse;

/**
 * Receives the result of one command sent to the updater's install service.
 */
public abstract class InstallCallback extends IResponse.Stub {
}
