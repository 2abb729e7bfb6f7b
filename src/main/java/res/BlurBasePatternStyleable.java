package res;

import com.hihonor.devicemanager.R;

/**
 * Attribute array of the circle charts: 0 background colour, 1 end colour, 2 start colour,
 * 3 clockwise; ascending id order.
 */
public final class BlurBasePatternStyleable {
    public static final int[] circleProgressChart = {R.attr.hnCircleBackgroundColor, R.attr.hnCircleEndColor,
            R.attr.hnCircleStartColor, R.attr.hnCircleClockwise};

    private BlurBasePatternStyleable() {
    }
}
