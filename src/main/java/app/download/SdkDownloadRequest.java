/*
 * Holds a download request's fields and turns them into a JSON object. The fields are copied from
 * a builder that takes the package name in its constructor and has the rest set directly.
 */
package app.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A download request for the updater's install service (command 6001), sent as JSON.
 */
public final class SdkDownloadRequest {
    public String packageName;
    public String downloadUrl;
    public String trackInfo;
    public String traceUrlData;

    public SdkDownloadRequest(SdkDownloadRequestBuilder builder) {
        this.packageName = builder.packageName;
        this.downloadUrl = builder.downloadUrl;
        this.trackInfo = builder.trackInfo;
        this.traceUrlData = builder.traceUrlData;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // With a null value, Android's put removes the key and putOpt skips it, so a null
            // field is left out of the JSON rather than written as null.
            object.put("packageName", packageName);
            object.put("downloadUrl", downloadUrl);
            object.putOpt("trackInfo", trackInfo);
            object.putOpt("traceUrlData", traceUrlData);
        } catch (JSONException ignored) {
        }
        return object;
    }

    public static final class SdkDownloadRequestBuilder {
        public String packageName;
        public String downloadUrl;
        public String trackInfo;
        public String traceUrlData;

        public SdkDownloadRequestBuilder(String packageName) {
            this.packageName = packageName;
        }
    }
}
