package app.support;

import com.hihonor.devicemanager.R;

import java.util.Map;

import z3.r_2;

public final class SettingsKeyMap {
    public final Map<Integer, Integer> resourceMap;
    public SettingsKeyMap() {
        // Keys are setting ids, values string resource ids; ids are sparse (1-9, 20, 23, 30, 40),
        // so a lookup for any other id finds nothing.
        Map settingsResMap = r_2.A(new y3.f[] {
            new y3.f<>(5, Integer.valueOf(R.string.ad_detect_enabled)),
            new y3.f<>(4, Integer.valueOf(R.string.anti_virus_enabled)),
            new y3.f<>(2, Integer.valueOf(R.string.cloud_message_filter_enabled)),
            new y3.f<>(1, Integer.valueOf(R.string.hold_dialog_enabled)),
            new y3.f<>(6, Integer.valueOf(R.string.region_type)),
            new y3.f<>(7, Integer.valueOf(R.string.cloud_dianxin_db_enabled)),
            new y3.f<>(8, Integer.valueOf(R.string.net_access_dialog)),
            new y3.f<>(20, Integer.valueOf(R.string.hihonor_cloud)),
            new y3.f<>(9, Integer.valueOf(R.string.phone_num_location)),
            new y3.f<>(23, Integer.valueOf(R.string.hsm_stat_enable)),
            new y3.f<>(30, Integer.valueOf(R.string.net_assistant_enable)),
            new y3.f<>(3, Integer.valueOf(R.string.hsm_cust_permission)),
            new y3.f<>(40, Integer.valueOf(R.string.trash_tms_support))
        });
        resourceMap = settingsResMap;
    }
}
