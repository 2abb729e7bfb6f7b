// Stand-in for the device framework's statistics event (com.hihonor.android.app.HiEventEx): an id and its fields.
package com.hihonor.android.app;

import android.content.Context;

public class HiEventEx extends HiEvent {
    public HiEventEx(int id) {
        super(id);
    }

    @Override
    public HiEventEx putString(String key, String value) {
        super.putString(key, value);
        return this;
    }

    @Override
    public HiEventEx putInt(String key, int value) {
        super.putInt(key, value);
        return this;
    }

    public HiEventEx putAppInfo(Context context) {
        fields.put("PACKAGE", context.getPackageName());
        return this;
    }
}
