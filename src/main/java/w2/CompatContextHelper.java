/*
 * Final WheelScrollHandler subclass that only forwards the context to the parent constructor.
 */
package w2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.touch.WheelScrollHandler;

public final class CompatContextHelper extends WheelScrollHandler {
    public CompatContextHelper(@NonNull Context context) {
        super(context);
    }
}
