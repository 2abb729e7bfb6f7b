/*
 * Pages over a fixed list of prebuilt views. instantiateItem attaches the view at a position to an
 * HwViewPager container and returns that same view as the page key, isViewFromObject matches keys
 * to views by identity, and destroyItem detaches the view again. The list is held as given and
 * getCount reads its size on each call. Saving and restoring state do nothing, and the update
 * start and finish hooks only check their argument.
 */
package app.pager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import app.core.CommonUtils;
import app.viewpager.BasePagerAdapter;

import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends BasePagerAdapter {

    public final ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override // app.viewpager.BasePagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int position, Object item) {
        Intrinsics.checkNotNullParameter(viewGroup, "view");
        Intrinsics.checkNotNullParameter(item, "item");
        viewGroup.removeView((View) item);
    }

    @Override // app.viewpager.BasePagerAdapter
    public final void finishUpdate(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "view");
    }

    @Override // app.viewpager.BasePagerAdapter
    public final int getCount() {
        return this.views.size();
    }

    @Override // app.viewpager.BasePagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ViewGroup pager;
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        ArrayList<View> list = this.views;
        Intrinsics.checkNotNullParameter(list, "<this>");
        View view = null;
        // A position outside 0..lastIndexOf(list) leaves view null and ends in the exception
        // below.
        if (position >= 0 && position <= CommonUtils.lastIndexOf(list)) {
            view = list.get(position);
        }
        View itemView = view;
        if (itemView != null) {
            // Only an HwViewPager container gets the view added; any other container gets the view
            // returned without attaching it.
            if (viewGroup instanceof HwViewPager) {
                pager = (HwViewPager) viewGroup;
            } else {
                pager = null;
            }
            if (pager != null) {
                // addView throws if the view still has a parent, so destroyItem must have removed
                // it before the same position is instantiated again.
                pager.addView(itemView);
            }
            return itemView;
        }
        throw new IllegalStateException("The index is in error state or views is null!");
    }

    @Override // app.viewpager.BasePagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Identity is enough because instantiateItem returns the page view itself as the key.
        return view == obj;
    }

    @Override // app.viewpager.BasePagerAdapter
    public final Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override // app.viewpager.BasePagerAdapter
    public final void startUpdate(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "view");
    }

    @Override // app.viewpager.BasePagerAdapter
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
}
