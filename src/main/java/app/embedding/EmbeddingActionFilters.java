/*
 * Defines the broadcast action names used by the embedded screens and packs them into two intent
 * filters. One filter takes the back-press, block-selection and data-changed actions; the other
 * takes only the optimize action. The lists keep the actions grouped by role, while the filters
 * hold them merged. Holder gives a shared instance that is built on first access, and the public
 * constructor still allows separate instances.
 */
package app.embedding;

import android.content.IntentFilter;

import java.util.ArrayList;

public final class EmbeddingActionFilters {

    /**
     * Each of these lists is filled once, in the constructor, and is copied into one of the two
     * filters there. Adding to a list later does not change either filter.
     */
    public final ArrayList<String> backPressActions = new ArrayList<>();
    public final ArrayList<String> selectActions = new ArrayList<>();
    public final ArrayList<String> optimizeActions = new ArrayList<>();

    /**
     * Matches every back-press and select action, plus two data-changed actions that are in no
     * list. Checking a matched action against the lists alone therefore misses those two.
     */
    public IntentFilter intentFilter = new IntentFilter();

    /**
     * Holds only the optimizeActions entries. Because of that, intentFilter never matches the
     * optimize action.
     */
    public IntentFilter optimizeIntentFilter = new IntentFilter();

    public static final class Holder {
        /**
         * Class-loading rules create this instance the first time Holder is touched. This gives a
         * lazily built shared instance without explicit locking.
         */
        public static final EmbeddingActionFilters INSTANCE = new EmbeddingActionFilters();
    }

    public EmbeddingActionFilters() {
        this.backPressActions.add("com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity.backPress");
        this.backPressActions.add("com.hihonor.securitycenter.antivirus.ui.AntiVirusActivity.backPress");
        this.backPressActions.add("com.hihonor.systemmanager.power.ui.HwPowerManagerActivity.backPress");
        this.backPressActions.add("com.hihonor.harassmentinterception.ui.InterceptionActivity.backPress");
        this.backPressActions.add("com.hihonor.netassistant.ui.NetAssistantMainActivity.backPress");
        this.backPressActions.add("com.hihonor.systemmanager.appfeature.spacecleaner.SpaceCleanActivity.backPress");
        this.backPressActions.add("com.hihonor.securitycenter.permission.ui.activity.PermissionSettingActivity.backPress");
        this.backPressActions.add("com.hihonor.systemmanager.appcontrol.activity.StartupAppControlActivity.backPress");
        this.selectActions.add("com.hihonor.devicemanager.embedding.EmbeddingItemAdapter.selectBlock");
        this.optimizeActions.add("com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity");
        for (String action : this.backPressActions) {
            this.intentFilter.addAction(action);
        }
        for (String action : this.selectActions) {
            this.intentFilter.addAction(action);
        }
        for (String action : this.optimizeActions) {
            this.optimizeIntentFilter.addAction(action);
        }
        this.intentFilter.addAction("com.hihonor.securitycenter.antivirus.ui.VirusControlDataChanged");
        this.intentFilter.addAction("com.hihonor.netassistant.ui.NetAssistantDataChanged");
    }
}
