/*
 * Builds a list row that wraps a seek bar with an optional title, subtitle and side icons, taken
 * from one of four inflated layouts. setType chooses the layout and caches the title, subtitle and
 * seek bar views. The progress and listener methods forward to the cached seek bar and do nothing
 * until a layout containing it has been inflated. The constructors only inflate one in the layout
 * editor.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;

import java.util.Locale;

/**
 * List Seek Bar
 */
public class HwListSeekBar extends FrameLayout {
    public TextView titleView;

    public TextView subtitleView;

    public HwSeekBar seekBar;

    public HwListSeekBar(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        /* limit usable type the type to preview layout */
        if (this.isInEditMode()) {
            this.setTypeInternal(0);

            if (this.titleView != null) {
                this.titleView.setText("Title");
            }
        }
    }

    public HwListSeekBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* limit usable type the type to preview layout */
        if (this.isInEditMode()) {
            this.setTypeInternal(0);

            if (this.titleView != null) {
                this.titleView.setText("Title");
            }
        }
    }

    private void setTypeInternal(int type) {
        View listPattern;
        ImageView iconLeft;
        ImageView iconRight;
        // Each case inflates its layout into this widget and assigns only the fields that layout
        // provides; unassigned fields keep what an earlier call stored, and a type outside 0 to 3
        // inflates nothing.
        switch (type) {
            case 0:
                // Type 0 provides title and seek bar; subtitleView is left as it was.
                listPattern = LayoutInflater.from(this.getContext()).inflate(R.layout.hwlistpattern_seekbar_one, this);
                this.titleView = listPattern.findViewById(R.id.hwlistpattern_seekbar_title);
                iconLeft = listPattern.findViewById(R.id.hwlistpattern_seekbar_icon_left);
                this.seekBar = listPattern.findViewById(R.id.hwlistpattern_seekbar);
                // For ur language, adjust the title view gravity manually
                if (("ur").equals(Locale.getDefault().getLanguage())) {
                    this.titleView.setGravity(Gravity.START);
                }
                break;

            case 1:
                // Types 1 and 2 do the same lookups and differ only in the layout resource they
                // inflate.
                listPattern = LayoutInflater.from(this.getContext()).inflate(R.layout.hwlistpattern_seekbar_two, this);
                this.titleView = listPattern.findViewById(R.id.hwlistpattern_seekbar_title);
                this.subtitleView = listPattern.findViewById(R.id.hwlistpattern_seekbar_subtitle);
                this.seekBar = listPattern.findViewById(R.id.hwlistpattern_seekbar);
                // For ur language, adjust the title and subTitle text gravity manually
                if (("ur").equals(Locale.getDefault().getLanguage())) {
                    this.titleView.setGravity(Gravity.START);
                    this.subtitleView.setGravity(Gravity.END);
                }
                break;

            case 2:
                listPattern = LayoutInflater.from(this.getContext()).inflate(R.layout.hwlistpattern_seekbar_three, this);
                this.titleView = listPattern.findViewById(R.id.hwlistpattern_seekbar_title);
                this.subtitleView = listPattern.findViewById(R.id.hwlistpattern_seekbar_subtitle);
                this.seekBar = listPattern.findViewById(R.id.hwlistpattern_seekbar);
                // For ur language, adjust the title and subTitle text gravity manually
                if (("ur").equals(Locale.getDefault().getLanguage())) {
                    this.titleView.setGravity(Gravity.START);
                    this.subtitleView.setGravity(Gravity.END);
                }
                break;

            case 3:
                // Type 3 sets only the seek bar, so titleView and subtitleView are null unless
                // another type was inflated earlier.
                listPattern = LayoutInflater.from(this.getContext()).inflate(R.layout.hwlistpattern_seekbar_four, this);
                iconLeft = listPattern.findViewById(R.id.hwlistpattern_seekbar_icon_left);
                iconRight = listPattern.findViewById(R.id.hwlistpattern_seekbar_icon_right);
                this.seekBar = listPattern.findViewById(R.id.hwlistpattern_seekbar);
                break;

            default:
                break;
        }
    }

    public String getHonorWidgetName() {
        return HwListSeekBar.class.getName();
    }

    /**
     * register proress change listener
     *
     * @param listener progress change listener
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // A null listener is ignored, so this cannot remove a listener that was registered before.
        if (this.seekBar != null && listener != null) {
            this.seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * set progress
     * @param progress progress value
     */
    public void setProgress(int progress) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(progress);
        }
    }

    /**
     * set list progress view type
     *
     * @param type set view type
     */
    public void setType(int type) {
        // Calling this again adds another inflated layout beside the existing children.
        this.setTypeInternal(type);
    }
}
