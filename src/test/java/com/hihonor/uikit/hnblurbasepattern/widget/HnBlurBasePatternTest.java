/*
 * Tests HnBlurBasePattern as laid out by the main screen layout, with the blur feature switched on
 * through a system property. open() builds the activity, makes the scroll content 3000 px tall so
 * it can scroll, and optionally fills the bottom bar. It then binds the scroll view to the pattern
 * and lets the looper settle. The tests drive insets, scrolling and public setters, and read the
 * BlurController's state flags and mask colours. tearDown clears the property so it does not carry
 * over into other tests in the same JVM.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.widget.NestedScrollView;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.devicemanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.DeviceUtils;
import blur.BlurController;
import blur.PatternHelper;

/** The blur pattern of the launcher screen's layout, on a device that blurs. */
@RunWith(RobolectricTestRunner.class)
public class HnBlurBasePatternTest {
    /**
     * Set again by open() in each test; all four come from the same inflated layout.
     */
    private Activity activity;
    private HnBlurBasePattern pattern;
    private NestedScrollView scroll;
    private BlurController controller;

    private void open(boolean withBottomBar) {
        // Set before the activity and its layout are built, so the property is already present
        // while they are created.
        System.setProperty("ro.blur.feature_enabled", "true");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main_screen_layout);
        pattern = activity.findViewById(R.id.hn_blur_pattern);
        controller = pattern.getBlurController();
        scroll = activity.findViewById(R.id.main_screen_layout);
        ((ViewGroup) scroll.getChildAt(0)).addView(new View(activity), new ViewGroup.LayoutParams(-1, 3000));
        // A 100 px child gives the bottom container a height. The padding check later expects 100
        // of the scroll view's bottom padding to come from this child.
        if (withBottomBar) {
            pattern.bottomContainer.addView(new View(activity), new ViewGroup.LayoutParams(-1, 100));
        }
        // Binding happens after the content is in place. The idle that follows runs posted layout
        // work before any assertion.
        PatternHelper.bindScrollView(scroll, pattern);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("ro.blur.feature_enabled");
    }

    @Test
    public void padsScrollingViewByBarsAndInsetsAndKeepsContentInPlace() {
        open(true);
        View decor = activity.getWindow().getDecorView();
        // Status bar 80 px, navigation bar 120 px. The top container should take the 80 as its top
        // padding, and the scroll view's top padding should match the top container's height. Its
        // bottom padding should be the 100 px bar plus the 120 px inset, 220.
        decor.dispatchApplyWindowInsets(insets(80));
        idle();
        assertEquals(80, pattern.topContainer.getPaddingTop());
        assertEquals(pattern.getTopContainerHeight(), scroll.getPaddingTop());
        assertEquals(100 + 120, scroll.getPaddingBottom());

        scroll.scrollTo(0, 300);
        // Measures how far the content's top sits from the padded edge after scrolling 300 px.
        // When the status bar grows to 150, the top padding grows too. The test expects this
        // distance to stay the same, so the content does not jump.
        int below = scroll.getChildAt(0).getTop() - scroll.getScrollY() - scroll.getPaddingTop();
        decor.dispatchApplyWindowInsets(insets(150));
        idle();
        assertEquals(pattern.getTopContainerHeight(), scroll.getPaddingTop());
        assertEquals(below, scroll.getChildAt(0).getTop() - scroll.getScrollY() - scroll.getPaddingTop());
    }

    private static WindowInsets insets(int statusBar) {
        // Builds insets with only a status bar of the given height at the top and a fixed 120 px
        // navigation bar at the bottom.
        return new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, statusBar, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 120))
                .build();
    }

    @Test
    public void scrollingUnderBarsTurnsTheirBlurOnAndOff() {
        open(true);
        HwToolbar toolbar = activity.findViewById(R.id.hn_hwtoolbar);
        Drawable toolbarBackground = toolbar.getBackground();
        // Hooks the toolbar to the pattern. At scroll 0 the expected state is top blur off and
        // bottom blur on: content runs under the bottom bar but not yet under the top one.
        DeviceUtils.setToolbarBlur((com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) pattern, toolbar);
        assertFalse(controller.topBlurState);
        assertTrue(controller.bottomBlurState);

        // Scrolling 200 px puts content under the top bar, so its blur turns on and the toolbar
        // background becomes transparent (colour 0). Scrolling far past the end leaves nothing
        // under the bottom bar, so its blur turns off.
        scroll.scrollTo(0, 200);
        assertTrue(controller.topBlurState);
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getColor());
        scroll.scrollTo(0, 100000);
        assertFalse(controller.bottomBlurState);

        // Back at the top, both flags return to their first state, and the toolbar gets back the
        // same drawable instance it started with.
        scroll.scrollTo(0, 0);
        assertFalse(controller.topBlurState);
        assertTrue(controller.bottomBlurState);
        assertSame(toolbarBackground, toolbar.getBackground());
    }

    @Test
    public void publicSettersChangeTheStateTheyName() {
        open(true);
        // Idle runs before each check so any work the setters post has run.
        pattern.setBlurred(true);
        idle();
        assertTrue(controller.topBlurState && controller.bottomBlurState);
        pattern.setTopBlurred(false);
        pattern.setBottomBlurred(false);
        idle();
        assertFalse(controller.topBlurState || controller.bottomBlurState);

        pattern.setBlurMaskColor(0xFF102030);
        // Alpha 0.5 on the opaque 0xFF102030 is expected to give 0x80 (128) in the alpha byte with
        // the RGB part unchanged. Both the top and bottom switches must carry the result.
        pattern.setMaskColorAlpha(0.5f);
        assertEquals(0x80102030, controller.topBlurSwitch.maskColor);
        assertEquals(0x80102030, controller.bottomBlurSwitch.maskColor);
    }

    @Test
    public void gestureNavigationWithEmptyBottomBarMakesItTransparent() {
        // Both secure settings are set to 1 before opening, and the bottom bar is left empty. The
        // bottom container is then expected to get a transparent background and to stay unblurred
        // even when bottom blur is requested.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "secure_gesture_navigation", 1);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "display_indicator", 1);
        open(false);
        assertEquals(0, ((ColorDrawable) pattern.bottomContainer.getBackground()).getColor());
        pattern.setBottomBlurred(true);
        idle();
        assertFalse(controller.bottomBlurState);
    }
}
