package app.plugin.upgrade;

import android.app.Activity;

import callback.ScanCallback;

import com.dorbebex.hndependencyupgrade.DependencyController;
import com.dorbebex.hndependencyupgrade.bean.NeedUpgradeApkInfo;
import app.core.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeSession {

    public Activity activity;
    public boolean forceUpgrade = false;
    public List<NeedUpgradeApkInfo> apkList;

    public ScanCallback listener = null;

    /**
     * A session opened from a notification goes on with a forced (background) upgrade, the pending
     * packages of the last check and the same listener as the weekly check.
     */
    public UpgradeSession(Activity activity) {
        this.activity = activity;
        this.forceUpgrade = true;
        this.apkList = new ArrayList<>(DependencyController.getInstance(activity).pendingQueries);
        this.listener = new CommonUtils();
    }
}
