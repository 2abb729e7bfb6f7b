/*
 * Robolectric tests that inflate real app layouts and check three behaviours: the shape of the
 * rounded background's G2 corners, read pixel by pixel from a bitmap; the start padding a
 * SafeInsetsHelper adds for a display cutout; and mouse-wheel handling, where Ctrl+wheel zooms an
 * image view and a plain wheel turns a view pager. Each test registers the host before it builds
 * an activity. Views are then measured and laid out by hand, so their sizes and centres are fixed
 * numbers the assertions can rely on.
 */
package app.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

import app.pager.ViewListPagerAdapter;
import app.view.insets.SafeInsetsHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CornersInsetsWheelTest {
    /**
     * Builds a one-pointer mouse ACTION_SCROLL event at (x, y) with the given vertical scroll and
     * meta state. A positive vScroll is a wheel-up notch and a negative one is wheel-down, and the
     * tests below use both.
     */
    private static MotionEvent wheel(float x, float y, float vScroll, int metaState) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, vScroll);
        // The pointer count of 1 matches the single properties and coords arrays, and SOURCE_MOUSE
        // marks the event as coming from a wheel.
        return MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, metaState, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    @Test
    public void g2CornersSafeInsetPaddingAndCtrlWheelZoomOnAListRow() throws Exception {
        // The app binds the host's service at start; the host answers it.
        start.AppStart.registerHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.char_new_version_itme_layout, null);

        // G2 corners: the corner curve starts 1.728 radii along each edge and bends in gently, so
        // the point (78, 6), which a plain radius-100 corner covers (its edge is at y 2.4 there),
        // stays outside (the G2 edge is near y 10).
        row.setBackground(new RoundDrawable(activity, Color.BLUE, 100.0f));
        // A 600 by 600 exact size gives the background a known square, so the corner pixel
        // coordinates below are absolute.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // The drawable is drawn straight into the bitmap outside the view's draw pass, so its
        // bounds are set here as well.
        row.getBackground().setBounds(0, 0, 600, 600);
        row.getBackground().draw(new Canvas(bitmap));
        // (1, 1) sits in the cut-away corner and stays fully transparent (0), while (300, 1) on
        // the top edge, far from both corners, is filled.
        assertEquals(0, bitmap.getPixel(1, 1));
        assertEquals(0, bitmap.getPixel(78, 6));
        assertEquals(Color.BLUE, bitmap.getPixel(78, 14));
        assertEquals(Color.BLUE, bitmap.getPixel(300, 1));

        // Safe insets: a left cutout of 80 widens the row's start padding by 80.
        activity.setContentView(row);
        // Idling the main looper runs the work that attaching the view posted before the helper
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        SafeInsetsHelper insetsHelper = new SafeInsetsHelper(row);
        // The asserted left padding of 96 is this 16 plus the 80 of the cutout; the right side has
        // no cutout, so it stays at 16.
        insetsHelper.setWindowRect(16, 0, 16, 0);
        insetsHelper.updateSafeInsets(new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null)).build());
        // The padding is asserted only after this call, because the insets handed to
        // updateSafeInsets are applied in this separate step.
        insetsHelper.applyPendingInsets();
        assertEquals(96, row.getPaddingLeft());
        assertEquals(16, row.getPaddingRight());

        // Ctrl+wheel up zooms the image view in by 10%; a plain wheel does not zoom.
        HwImageView icon = row.findViewById(R.id.app_icon);
        // At 200 by 200 the icon's centre is (100, 100), which is where both wheel events are
        // aimed.
        icon.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 200, 200);
        // The plain wheel is sent first, and the scale must still be 1.0 before the Ctrl event
        // arrives.
        icon.dispatchGenericMotionEvent(wheel(100f, 100f, 1f, 0));
        assertEquals(1.0f, icon.getScaleX(), 0.0001f);
        icon.dispatchGenericMotionEvent(wheel(100f, 100f, 1f, KeyEvent.META_CTRL_ON));
        assertEquals(1.1f, icon.getScaleX(), 0.0001f);
        // The expected translation is minus the pointer's 100 px offset times the added 10% of
        // scale: 100 × 0.1 = 10, on each axis.
        assertEquals(-10.0f, icon.getTranslationX(), 0.01f);
        assertEquals(-10.0f, icon.getTranslationY(), 0.01f);
    }

    @Test
    public void wheelTurnsTheMainScreenPager() throws Exception {
        // The main screen layout is attached to a real activity so that its bottom pager is found
        // by id and laid out.
        start.AppStart.registerHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_main_screen_layout, null);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // Wheel down on the pager turns to the next page.
        HwViewPager pager = root.findViewById(R.id.bottom_viewpager);
        // Two pages give the pager a page to turn to; with a single page there would be no index
        // 1.
        ArrayList<View> pages = new ArrayList<>();
        pages.add(new View(activity));
        pages.add(new View(activity));
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 200);
        // A vScroll of -1 is one wheel-down notch, and it is expected to move the pager from page
        // 0 to page 1.
        pager.dispatchGenericMotionEvent(wheel(100f, 100f, -1f, 0));
        assertEquals(1, pager.getCurrentItem());
    }
}
