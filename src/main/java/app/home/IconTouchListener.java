package app.home;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.devicemanager.R;

public final class IconTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View iconLayout = view.findViewById(R.id.icon_layout);
        int action = event.getAction();
        // Down (0) only shows the pressed state, and up (1) clicks icon_layout. Returning true
        // consumes every touch on the card.
        if (action != 0) {
            if (action == 1) {
                iconLayout.performClick();
            }
        } else {
            iconLayout.setPressed(true);
        }
        return true;
    }
}
