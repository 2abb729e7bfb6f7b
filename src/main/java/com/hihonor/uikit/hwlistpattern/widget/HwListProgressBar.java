/*
 * Builds a list row that combines a title, subtitle, icon and progress bar, taken from one of two
 * inflated layouts. setType picks the layout and caches its inner views. The image and progress
 * setters forward to those cached views and do nothing while the views are still null, that is,
 * before the first setType call outside the layout editor.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.Locale;

/**
 * List Progress bar
 */
public class HwListProgressBar extends FrameLayout {
    /**
     * These four fields stay null until setTypeInternal runs, and the constructors only run it in
     * edit mode.
     */
    public TextView titleView;

    public TextView subtitleView;

    public ImageView iconView;

    public HwProgressBar progressBar;

    public HwListProgressBar(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        /* limit usable type the type to preview layout */
        if (this.isInEditMode()) {
            this.setTypeInternal(0);

            if (this.titleView != null && this.subtitleView != null) {
                this.titleView.setText("Title");
            }

            if (this.titleView != null && this.subtitleView != null) {
                this.subtitleView.setText("Progress");
            }
        }
    }

    public HwListProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* limit usable type the type to preview layout */
        if (this.isInEditMode()) {
            this.setTypeInternal(0);

            if (this.titleView != null && this.subtitleView != null) {
                this.titleView.setText("Title");
            }

            if (this.titleView != null && this.subtitleView != null) {
                this.subtitleView.setText("Progress");
            }
        }
    }

    private void setTypeInternal(int type) {
        LayoutInflater layoutInflater;
        int layoutId;
        // Type 0 selects the small layout; every other value, negatives included, selects the
        // large one.
        if (type == 0) {
            layoutInflater = LayoutInflater.from(this.getContext());
            layoutId = R.layout.hwlistpattern_progressbar_small;
        } else {
            layoutInflater = LayoutInflater.from(this.getContext());
            layoutId = R.layout.hwlistpattern_progressbar_large;
        }
        // Inflating with this as root attaches the layout's views as children of this FrameLayout
        // and returns this, so the lookups below search the whole widget.
        View listPattern = layoutInflater.inflate(layoutId, this);

        this.titleView = listPattern.findViewById(R.id.hwlistpattern_progressbar_title);
        this.subtitleView = listPattern.findViewById(R.id.hwlistpattern_progressbar_subtitle);
        this.iconView = listPattern.findViewById(R.id.hwlistpattern_progressbar_icon);
        this.progressBar = listPattern.findViewById(R.id.hwlistpattern_progressbar);

        // For ur language, adjust the title and subTitle text gravity manually
        if (("ur").equals(Locale.getDefault().getLanguage())) {
            this.titleView.setGravity(Gravity.START);
            this.subtitleView.setGravity(Gravity.END);
        }
    }

    public String getHonorWidgetName() {
        return HwListProgressBar.class.getName();
    }

    /**
     * set image drawable
     *
     * @param drawable the image drawable
     */
    public void setImageDrawable(Drawable drawable) {
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }
    }

    /**
     * pass image resource id
     *
     * @param resId image resource id
     */
    public void setImageResource(int resId) {
        if (this.iconView != null) {
            this.iconView.setImageResource(resId);
        }
    }

    /**
     * set progress
     *
     * @param progress current progress
     */
    public void setProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
        }
    }

    /**
     * set list progress bar type
     *
     * @param type current type
     */
    public void setType(int type) {
        // Each call inflates another layout into this widget; the current children are not removed
        // first.
        this.setTypeInternal(type);
    }
}
