/*
 * Maps a type key to TraceUrlData. TraceUrlData.readFromJson parses a type and a JSON array string
 * of URLs into a set. getUrl returns one URL from that set, or null when the type is absent or has
 * no URLs. The public map is not filled by this class.
 */
package app.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ThrottleUtils;
import updater.util.SystemAppUtils;

public final class TraceUrlStore {

    public final HashMap<String, TraceUrlData> urlDataMap = new HashMap<String, TraceUrlData>();

    public final String getUrl(String type) {
        TraceUrlData data = this.urlDataMap.get(type);
        String url;
        if (data != null && data.urlSet != null && !data.urlSet.isEmpty()) {
            // urlSet is a HashSet, so the URL returned first follows hash order, not the order of
            // the original array.
            url = data.urlSet.iterator().next();
        } else {
            url = null;
        }

        return url;
    }

    public static final class TraceUrlData {

        public String type;

        public HashSet<String> urlSet;

        public final void readFromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                this.type = ThrottleUtils.readString(object, "type");
                String urlList = ThrottleUtils.readString(object, "urlList");
                if (!TextUtils.isEmpty(urlList)) {
                    JSONArray array = new JSONArray(urlList);
                    int length = array.length();
                    if (length > 0) {
                        // The set is created lazily and kept across calls, so a repeated read adds
                        // to the earlier URLs instead of replacing them. Duplicate URLs collapse
                        // into one entry.
                        if (this.urlSet == null) {
                            this.urlSet = new HashSet<String>();
                        }

                        for (int index = 0; index < length; ++index) {
                            this.urlSet.add(array.getString(index));
                        }
                    }
                }

            } catch (Throwable e) {
                // Any parse error is only logged. The type and any URLs added before the failure
                // stay set.
                SystemAppUtils.logUpdaterErrorMessage("TraceUrlData", "ReportUrl readFromJSON error " + e);
            }
        }
    }
}
