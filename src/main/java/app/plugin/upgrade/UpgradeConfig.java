/*
 * Keeps upgrade channel settings, check and update times, retry count, state and flags. Counters
 * and times start at 0, and channels and the error code start at -1.
 */
package app.plugin.upgrade;

public final class UpgradeConfig {

    public int upgradeChannel = -1;

    public int queryChannel = -1;

    public String updateDetailInfo = "";

    public long lastCheckTime = 0;

    public long lastUpdateTime = 0;

    public int retryCount = 0;

    public int state = 0;

    public int flags = 0;
    /**
     * 错误码
     */
    public int errorCode = -1;
}
