// Stand-in for the device framework's statistics event (com.hihonor.android.app.HiEvent): an id and its fields.
package com.hihonor.android.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiEvent {
    public final int id;
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public HiEvent(int id) {
        this.id = id;
    }

    public HiEvent putString(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public HiEvent putInt(String key, int value) {
        fields.put(key, value);
        return this;
    }
}
