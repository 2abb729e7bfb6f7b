package app.plugin.upgrade;

import android.app.Activity;

import callback.ScanCallback;

import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeSession {

    public Activity activity;
    public boolean active = false;
    public List<NeedUpgradeApkInfo> needUpgradeApks;

    public ScanCallback listener = null;

    /**
     * A new session is active at once, with no listener and needUpgradeApks null rather than
     * empty.
     */
    public UpgradeSession(Activity activity) {
        new ArrayList<>();
        this.activity = activity;
        this.active = true;
        this.needUpgradeApks = null;
    }
}
