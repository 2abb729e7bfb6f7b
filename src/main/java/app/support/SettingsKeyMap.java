/*
 * Maps integer setting keys to string resource IDs, building the table once in each instance's
 * constructor.
 */
package app.support;

import com.hihonor.devicemanager.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SettingsKeyMap {
    /**
     * Holds thirteen entries, fixed at construction, each a setting key mapped to a string
     * resource ID.
     */
    public final Map<Integer, Integer> resourceMap;
    public SettingsKeyMap() {
        // Keys are not contiguous: 1 through 9, then 20, 23, 30 and 40. Looking up an unlisted key
        // such as 10 yields null. mapOf keeps the insertion order written here, not key order.
        Map settingsResMap = MapsKt.mapOf(new Pair[] {
            new Pair<>(5, Integer.valueOf(R.string.ad_detect_enabled)),
            new Pair<>(4, Integer.valueOf(R.string.anti_virus_enabled)),
            new Pair<>(2, Integer.valueOf(R.string.cloud_message_filter_enabled)),
            new Pair<>(1, Integer.valueOf(R.string.hold_dialog_enabled)),
            new Pair<>(6, Integer.valueOf(R.string.region_type)),
            new Pair<>(7, Integer.valueOf(R.string.cloud_dianxin_db_enabled)),
            new Pair<>(8, Integer.valueOf(R.string.net_access_dialog)),
            new Pair<>(20, Integer.valueOf(R.string.hihonor_cloud)),
            new Pair<>(9, Integer.valueOf(R.string.phone_num_location)),
            new Pair<>(23, Integer.valueOf(R.string.hsm_stat_enable)),
            new Pair<>(30, Integer.valueOf(R.string.net_assistant_enable)),
            new Pair<>(3, Integer.valueOf(R.string.hsm_cust_permission)),
            new Pair<>(40, Integer.valueOf(R.string.trash_tms_support))
        });
        resourceMap = settingsResMap;
    }
}
