/*
 * Callback interface that receives one AppResponseInfo result through onAppInfo.
 */
package app.upgrade.model;

public interface AppInfoCallback {
    public void onAppInfo(AppResponseInfo responseInfo);
}
