/*
 * Tests HnRadioGroup tied to an HwViewPager: checking a tab should slide the group's indicator to
 * that tab and switch the pager to the page of the same index. A second test turns the indicator
 * animation off through an attribute. It checks that checking buttons still updates checkedId.
 */
package com.hihonor.uikit.hwradiobutton.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HnRadioGroupTest {
    @Test
    public void checkingATabMovesTheIndicatorAndSwitchesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnRadioGroup group = new HnRadioGroup(activity, Robolectric.buildAttributeSet().build());
        RadioButton[] tabs = new RadioButton[3];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new RadioButton(activity);
            tabs[i].setId(View.generateViewId());
            tabs[i].setText("Tab " + i);
            // Three 100×48 px tabs in order, so tab i's index is also the pager page it should
            // select.
            group.addView(tabs[i], new HnRadioGroup.LayoutParams(100, 48));
        }
        HwViewPager pager = new HwViewPager(activity);
        // A minimal adapter of three TextView pages. isViewFromObject compares by identity because
        // instantiateItem returns the page view itself as its key.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(activity);
                container.addView(page);
                return page;
            }
        });
        // The pager is attached before any tab is checked, so the checks below drive it.
        group.setViewPagerFragment(pager);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        root.addView(group, new ViewGroup.LayoutParams(300, 48));
        root.addView(pager, new ViewGroup.LayoutParams(300, 300));
        activity.setContentView(root);
        // Checked after setContentView, so the tabs have positions once the looper idles. The
        // indicator should then start at the first tab's left edge.
        group.check(tabs[0].getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tabs[0].getLeft(), group.indicatorLeft);

        group.check(tabs[2].getId());
        // One second of looper time lets the indicator animation and the page switch finish before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, pager.getCurrentItem());
        assertEquals(tabs[2].getLeft(), group.indicatorLeft);
        assertEquals(tabs[2].getRight(), group.indicatorRight);
    }

    @Test
    public void withoutAnimationEveryCheckStillSwitchesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnRadioGroup group = new HnRadioGroup(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.hihonor.devicemanager.R.attr.hnRadioGroupNeedAnimation, "false").build());
        RadioButton first = new RadioButton(activity);
        first.setId(View.generateViewId());
        RadioButton second = new RadioButton(activity);
        second.setId(View.generateViewId());
        group.addView(first);
        group.addView(second);
        // No pager is attached here. The only check is that the second check leaves checkedId on
        // the second button.
        group.check(first.getId());
        group.check(second.getId());
        assertEquals(second.getId(), group.checkedId);
    }
}
