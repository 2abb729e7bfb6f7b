/*
 * Holds one install request: a state code, a payload, a response listener and a protocol version,
 * which the three-argument constructor always sets to 2.
 */
package app.installtask;

import app.ipc.InstallCallback;

import com.hihonor.updater.installsdk.ipc.IResponse;

public final class InstallTask {
    public int state;
    public Object payload;
    public IResponse listener;
    public int protocolVersion;

    public InstallTask() {
    }

    public InstallTask(int state, Object payload, InstallCallback listener) {
        this.state = state;
        this.payload = payload;
        this.listener = listener;
        protocolVersion=2;
    }
}
