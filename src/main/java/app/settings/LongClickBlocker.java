/*
 * Long-click listener that always returns true, so every long press on its view counts as handled
 * and goes no further.
 */
package app.settings;

import android.view.View;

import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

public final class LongClickBlocker implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int initialPosition = MainScreenActivity.INITIAL_POSITION;
        return true;
    }

    public LongClickBlocker() {
    }
}
