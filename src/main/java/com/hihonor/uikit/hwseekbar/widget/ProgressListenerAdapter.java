/*
 * Wraps a standard SeekBar change listener so HwSeekBar can store it as a ProgressChangeListener
 * and call it.
 */
package com.hihonor.uikit.hwseekbar.widget;

import android.widget.SeekBar;

public final class ProgressListenerAdapter implements HwSeekBar.ProgressChangeListener {
    public final SeekBar.OnSeekBarChangeListener listener;

    public ProgressListenerAdapter(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.listener = seekBarChangeListener;
    }
}
