/*
 * Mutable record of one download task's state, filled from a JSON string by readFromJson. status
 * holds -1 until a parse assigns it.
 */
package app.download;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ThrottleUtils;

public final class DownloadTaskInfo {

    public String packageName;

    public String message;

    public int progress;

    public long currentOffset;

    public long totalLength;

    public int code;

    public int status = -1;

    public String extra;

    public final void readFromJson(String json) {
        try {
            // If the JSON is malformed, parsing fails here and the catch returns without changing
            // any field.
            JSONObject object = new JSONObject(json);
            this.packageName = ThrottleUtils.readString(object, "packageName");
            this.status = ThrottleUtils.readInt(object, "status");
            long total = 0L;
            long offset = 0L;
            // The two long fields are read directly rather than through the helper. Each one falls
            // back to 0 when its key is missing or its value cannot be read as a long, without
            // stopping the rest of the parse.
            try {
                offset = object.getLong("currentOffset");
            } catch (Throwable ignored) {
            }
            this.currentOffset = offset;
            try {
                total = object.getLong("totalLength");
            } catch (Throwable ignored) {
            }
            this.totalLength = total;
            this.progress = ThrottleUtils.readInt(object, "progress");
            this.code = ThrottleUtils.readInt(object, "code");
            this.message = ThrottleUtils.readString(object, "message");
            this.extra = ThrottleUtils.readString(object, "extra");
        } catch (JSONException ignored) {
        }
    }
}
