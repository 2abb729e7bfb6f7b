package app.home;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.devicemanager.R;

public final class IconTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View iconLayout = view.findViewById(R.id.icon_layout);
        int action = event.getAction();
        // Down (0) shows the pressed state, up (1) and cancel (3) clear it, and up clicks
        // icon_layout. Returning true consumes every touch on the card.
        if (action != 0) {
            if (action == 1 || action == 3) {
                iconLayout.setPressed(false);
            }
            if (action == 1) {
                iconLayout.performClick();
            }
        } else {
            iconLayout.setPressed(true);
        }
        return true;
    }
}
