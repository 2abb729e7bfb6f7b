/*
 * Wraps an HwImageView so WheelZoomHandler, which casts its zoomTarget to this class, can zoom
 * that view directly.
 */
package app.image;

import app.touch.WheelZoomHandler;

import com.hihonor.uikit.hwimageview.widget.HwImageView;

public final class ImageViewZoomTarget implements WheelZoomHandler.ZoomTarget {

    public final HwImageView imageView;

    public ImageViewZoomTarget(HwImageView hwImageView) {
        this.imageView = hwImageView;
    }
}
