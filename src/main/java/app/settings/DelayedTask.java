/*
 * Runnable whose action is fixed by the constructor that built it: kind 0 adjusts a bottom margin
 * on the main screen activity's layout params, and kind 1 shows a short toast with the given text.
 * All fields are final and set once, so run() only has to dispatch on kind.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedTask implements Runnable {
    /**
     * 0 for the margin check and 1 for the toast; run() treats any value other than 0 as the
     * toast.
     */
    public final int kind;
    public final Context context;
    /**
     * Holds the toast text for kind 1 and the RelativeLayout.LayoutParams to adjust for kind 0;
     * run() casts it according to kind.
     */
    public final Object payload;
    /**
     * The candidate margin for kind 0. For kind 1 it is passed as the toast duration, and that
     * constructor always sets 0, which is Toast.LENGTH_SHORT.
     */
    public final int value;

    public DelayedTask(Context context, String text) {
        this.kind = 1;
        this.context = context;
        this.payload = text;
        this.value = 0;
    }

    public DelayedTask(MainScreenActivity activity, int margin, RelativeLayout.LayoutParams layoutParams) {
        this.kind = 0;
        this.context = activity;
        this.value = margin;
        this.payload = layoutParams;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                MainScreenActivity activity = (MainScreenActivity) this.context;
                int margin = this.value;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.payload;
                int initialPosition = MainScreenActivity.INITIAL_POSITION;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(layoutParams, "$this_apply");
                // Both activity views must already be initialized; an unset one throws rather than
                // skipping the margin check.
                View entryLayout = activity.entryLayout;
                if (entryLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("entryLayout");
                    throw null;
                }
                int height = entryLayout.getHeight();
                View switchViewPager = activity.bottomViewPager;
                if (switchViewPager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchViewPager");
                    throw null;
                }
                // The margin is applied only when half the height left over after the bottom pager
                // is below it. Example: entry height 1000 and pager height 700 give (1000 - 700) /
                // 2 = 150. A margin of 200 is larger, so bottomMargin becomes 200, while a margin
                // of 100 leaves it untouched. Integer division rounds the half down.
                if ((height - switchViewPager.getHeight()) / 2 < margin) {
                    layoutParams.bottomMargin = margin;
                }
                return;
            }
            default:
                Toast.makeText(this.context, (CharSequence) this.payload, this.value).show();
                return;
        }
    }
}
