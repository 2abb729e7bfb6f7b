package app.g2path;

import android.graphics.RectF;

/**
 * Builds curvature-continuous (G2) rounded corners: each corner is a circular arc between two
 * cubic curves that leave the straight edges with zero curvature and meet the arc with its
 * curvature, so the corner has no visible kink where the edge ends.
 */
public final class G2PathBuilder {
    /**
     * How far along each edge the corner reaches, in radii.
     */
    public static final float EXTENT_FACTOR = 1.728f;
    /**
     * Distance of the arc's centre from each edge, in radii.
     */
    public static final float CENTER_FACTOR = 1.064f;
    /**
     * Turn, in degrees, each transition curve takes; the arc takes the remaining 90 - 2 * 30.
     */
    private static final double TRANSITION_DEGREES = 30.0;

    /**
     * One corner, in the order the outline is traced clockwise. Corners 1 (top right) and 3 (bottom
     * left) are traced start, arc, end; corners 0 (top left) and 2 (bottom right) end, arc, start.
     * The start side lies on the top or bottom edge, the end side on the left or right edge.
     */
    public static final class CurveSegment {
        public float startX;
        public float startY;
        public float startCtrl1X;
        public float startCtrl1Y;
        public float startCtrl2X;
        public float startCtrl2Y;
        public float startCurveEndX;
        public float startCurveEndY;
        public float arcLeft;
        public float arcTop;
        public float arcRight;
        public float arcBottom;
        public float arcStartAngle;
        public float arcSweepAngle;
        public float endX;
        public float endY;
        public float endCtrl1X;
        public float endCtrl1Y;
        public float endCtrl2X;
        public float endCtrl2Y;
        public float endCurveEndX;
        public float endCurveEndY;
    }

    /**
     * The four corners of rect with the given radius, indexed top left, top right, bottom right,
     * bottom left. A radius whose corner would pass half the shorter side is reduced to fit.
     */
    public static CurveSegment[] buildCurves(RectF rect, float radius) {
        float half = Math.min(rect.width(), rect.height()) / 2.0f;
        double r = Math.max(0.0f, Math.min(radius, half / EXTENT_FACTOR));
        double alpha = Math.toRadians(TRANSITION_DEGREES);
        double sin = Math.sin(alpha);
        double cos = Math.cos(alpha);
        double c = CENTER_FACTOR * r;
        // Canonical top-left corner at the origin, traced up the left edge (x = 0) onto the top
        // edge (y = 0). A is where the arc begins; T is where its tangent there meets the edge.
        double ax = c - r * cos;
        double ay = c - r * sin;
        double s = ax / sin;
        double ty = ay + s * cos;
        // Control point giving the cubic the arc's curvature 1/r at A.
        double p1 = ty + (r == 0 ? 0 : 1.5 * s * s / (r * sin));
        double p0 = Math.max(EXTENT_FACTOR * r, p1);
        // Canonical sequence: entry point, two controls, arc start, arc end, two controls, exit.
        double[][] seq = {{0, p0}, {0, p1}, {0, ty}, {ax, ay}, {ay, ax}, {ty, 0}, {p1, 0}, {p0, 0}};
        float[][] corners = {{rect.left, rect.top, 1, 1}, {rect.right, rect.top, -1, 1},
                {rect.right, rect.bottom, -1, -1}, {rect.left, rect.bottom, 1, -1}};
        CurveSegment[] segments = new CurveSegment[4];
        for (int i = 0; i < 4; i++) {
            float cx = corners[i][0];
            float cy = corners[i][1];
            float sx = corners[i][2];
            float sy = corners[i][3];
            // A mirrored corner (top right, bottom left) runs the canonical sequence backwards to
            // stay clockwise.
            boolean reversed = sx * sy < 0;
            float[] xs = new float[8];
            float[] ys = new float[8];
            for (int k = 0; k < 8; k++) {
                double[] point = seq[reversed ? 7 - k : k];
                xs[k] = (float) (cx + sx * point[0]);
                ys[k] = (float) (cy + sy * point[1]);
            }
            CurveSegment segment = new CurveSegment();
            float centerX = (float) (cx + sx * c);
            float centerY = (float) (cy + sy * c);
            segment.arcLeft = (float) (centerX - r);
            segment.arcTop = (float) (centerY - r);
            segment.arcRight = (float) (centerX + r);
            segment.arcBottom = (float) (centerY + r);
            segment.arcStartAngle = (float) Math.toDegrees(Math.atan2(ys[3] - centerY, xs[3] - centerX));
            segment.arcSweepAngle = (float) (90.0 - 2.0 * TRANSITION_DEGREES);
            if (i == 1 || i == 3) {
                segment.startX = xs[0];
                segment.startY = ys[0];
                segment.startCtrl1X = xs[1];
                segment.startCtrl1Y = ys[1];
                segment.startCtrl2X = xs[2];
                segment.startCtrl2Y = ys[2];
                segment.startCurveEndX = xs[3];
                segment.startCurveEndY = ys[3];
                segment.endCtrl1X = xs[5];
                segment.endCtrl1Y = ys[5];
                segment.endCtrl2X = xs[6];
                segment.endCtrl2Y = ys[6];
                segment.endCurveEndX = xs[7];
                segment.endCurveEndY = ys[7];
                segment.endX = xs[7];
                segment.endY = ys[7];
            } else {
                segment.endX = xs[0];
                segment.endY = ys[0];
                segment.endCtrl1X = xs[1];
                segment.endCtrl1Y = ys[1];
                segment.endCtrl2X = xs[2];
                segment.endCtrl2Y = ys[2];
                segment.endCurveEndX = xs[3];
                segment.endCurveEndY = ys[3];
                segment.startCtrl1X = xs[5];
                segment.startCtrl1Y = ys[5];
                segment.startCtrl2X = xs[6];
                segment.startCtrl2Y = ys[6];
                segment.startCurveEndX = xs[7];
                segment.startCurveEndY = ys[7];
                segment.startX = xs[7];
                segment.startY = ys[7];
            }
            segments[i] = segment;
        }
        return segments;
    }
}
