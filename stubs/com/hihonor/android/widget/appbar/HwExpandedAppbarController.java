// Stand-in for the device framework's expanded app bar (com.hihonor.android.widget.appbar.HwExpandedAppbarController):
// a vertical bar of toolbar, title view and content, built from the framework's two-line list layout.
package com.hihonor.android.widget.appbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hihonor.android.widget.HwToolbar;

public class HwExpandedAppbarController {
    public interface OnOffsetChangeListener {
        void onOffsetChange(int type, int offset, boolean isExpanded);
    }

    private final Activity activity;
    private final HwToolbar toolbar;
    private ViewGroup appbar;
    private View scrollableView;
    private OnOffsetChangeListener offsetListener;
    private int overScroll;

    public HwExpandedAppbarController(Activity activity) {
        this.activity = activity;
        this.toolbar = new HwToolbar(activity);
    }

    /** The layout of the bar: a vertical LinearLayout holding text1 (the title) and text2. */
    public int getLayoutRes(int type) {
        return android.R.layout.two_line_list_item;
    }

    /** Puts the toolbar on top of the inflated bar and the content layout under its title. */
    public void setContentView(int layoutRes, View barView) {
        appbar = (ViewGroup) barView;
        appbar.removeView(appbar.findViewById(android.R.id.text2));
        appbar.addView(toolbar, 0);
        View content = LayoutInflater.from(activity).inflate(layoutRes, appbar, false);
        appbar.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Replaces the title line with the given view. */
    public void setCustomView(View view) {
        View title = appbar.findViewById(android.R.id.text1);
        int index = appbar.indexOfChild(title);
        appbar.removeView(title);
        appbar.addView(view, index);
    }

    public View getAppbar() {
        return appbar;
    }

    public HwToolbar getToolbar() {
        return toolbar;
    }

    /** Reports the content's scroll position as offset type 0. */
    public void setupScrollableView(View view) {
        scrollableView = view;
        if (view != null) {
            view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (offsetListener != null) {
                    offsetListener.onOffsetChange(0, v.canScrollVertically(-1) ? 1 : 0, !v.canScrollVertically(-1));
                }
            });
        }
    }

    public void setBlurContentView(View view) {
        scrollableView = view;
    }

    public void setOffsetChangeListener(OnOffsetChangeListener listener) {
        offsetListener = listener;
    }

    public int getCurrentVisibleHeight() {
        return appbar == null ? 0 : appbar.getHeight();
    }

    /** 0 while the content is at its top (bar expanded), 1 once it has scrolled. */
    public int getExpandedStatus() {
        return scrollableView != null && scrollableView.canScrollVertically(-1) ? 1 : 0;
    }

    public void notifyContentOverScroll(int distance) {
        overScroll = distance;
    }
}
