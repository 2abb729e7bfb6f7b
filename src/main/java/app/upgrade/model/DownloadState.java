/*
 * Mutable snapshot of a download's state, filled from a JSON string by parseJson. Each key is read
 * in its own try block, so one missing or unreadable key does not stop the others from being read.
 */
package app.upgrade.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadState {
    public int code;

    public long currentOffset;

    public int progress;

    public String packageName;

    public int status;

    public long totalLength;

    /**
     * A key that is absent or cannot be read as the needed type resets its field to null or 0
     * rather than keeping the old value; only text that does not parse as a JSON object leaves
     * every field unchanged. Example: {"status":2,"progress":50} gives status 2 and progress 50,
     * with currentOffset, totalLength and code 0 and packageName null.
     */
    public final void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String name = null;
            try {
                name = object.getString("packageName");
            } catch (Throwable ignored) {
            }

            this.packageName = name;

            long offset = 0;
            int statusValue = 0;
            try {
                statusValue = object.getInt("status");
            } catch (Throwable ignored) {
            }

            this.status = statusValue;

            try {
                offset = object.getLong("currentOffset");
            } catch (Throwable ignored) {
            }

            this.currentOffset = offset;

            long length = 0;
            try {
                length = object.getLong("totalLength");
            } catch (Throwable ignored) {
            }
            this.totalLength = length;

            int progressValue = 0;
            try {
                progressValue = object.getInt("progress");
            } catch (Throwable ignored) {
            }

            this.progress = progressValue;

            int codeValue = 0;
            try {
                codeValue = object.getInt("code");
            } catch (Throwable ignored) {
            }

            this.code = codeValue;

            try {
                object.getString("message");
            } catch (Throwable ignored) {
            }
            try {
                object.getString("extra");
            } catch (Throwable ignored) {
            }
        } catch (JSONException ignored) {
        }

    }
}
