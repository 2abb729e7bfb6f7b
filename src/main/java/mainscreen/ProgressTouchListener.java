/*
 * Touch filter for two owners, selected by kind: for kind 0 the controller is an EmbeddingMap, and
 * for any other kind it is an HnHorizontalProgressChart. onTouch returns true to consume the event
 * and false to let it pass on to the view.
 */
package mainscreen;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

import app.common.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object controller;

    public ProgressTouchListener(int v, Object object0) {
        this.kind = v;
        this.controller = object0;
    }

    @Override  // android.view.View$OnTouchListener
    public final boolean onTouch(View view0, MotionEvent motionEvent0) {
        switch(this.kind) {
            case 0: {
                EmbeddingMap embeddingMap0 = (EmbeddingMap)this.controller;
                Intrinsics.checkNotNullParameter(embeddingMap0, "this$0");
                // Events are consumed in every case except on a vertical inward-fold device while
                // the map is embedded.
                return !DeviceUtils.isVerticalInwardFoldDevice() || !embeddingMap0.isEmbedded();
            }
            default: {
                HnHorizontalProgressChart hnHorizontalProgressChart0 = (HnHorizontalProgressChart)this.controller;
                float f = motionEvent0.getRawX();
                float f1 = motionEvent0.getRawY();
                // Fills the chart's x array with its on-screen position so the event's raw screen
                // coordinates can be compared against it directly.
                hnHorizontalProgressChart0.getLocationOnScreen(hnHorizontalProgressChart0.x);
                // Both branches yield x[0]. A chart at (100, 300) sized 400x50 gives the rect
                // 100..500 by 300..350, so a touch at (250, 320) is consumed and one at (600, 320)
                // is not.
                int v = hnHorizontalProgressChart0.getLayoutDirection() == 1 ? hnHorizontalProgressChart0.x[0] - 0 : hnHorizontalProgressChart0.x[0];
                int v1 = hnHorizontalProgressChart0.x[1];
                int v2 = hnHorizontalProgressChart0.x[0] + hnHorizontalProgressChart0.getWidth();
                return new RectF(((float)v), ((float)v1), ((float)v2), ((float)(hnHorizontalProgressChart0.x[1] + hnHorizontalProgressChart0.getHeight()))).contains(f, f1);
            }
        }
    }
}
