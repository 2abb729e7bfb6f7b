/*
 * Gives WheelScrollHandler a seek bar target. The wrapped bar is fixed at construction, and the
 * class adds no methods beyond that field.
 */
package seekbar;

import app.touch.WheelScrollHandler;

import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;

/**
 * Adapter implementing SeekBarScrollTarget by wrapping HwSeekBar.
 */
public final class SeekBarBinder implements WheelScrollHandler.SeekBarScrollTarget {
    public final HwSeekBar seekBar;

    public SeekBarBinder(HwSeekBar seek) {
        this.seekBar = seek;
    }
}
