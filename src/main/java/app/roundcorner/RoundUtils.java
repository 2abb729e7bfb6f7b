/*
 * Builds rounded-rect paths and canvas clips whose corners are G2 curves from G2PathBuilder when
 * the device enables them, and plain arc corners otherwise. getRoundPath and clipRoundRect both
 * run the same chain of fallbacks: empty bounds, no context, bad or small radii, a non-default
 * round type, a full circle, and finally isG2Enabled. Two integer resources behind these checks
 * are read once and cached in static fields shared by all calls. When G2 is chosen, four corner
 * segments are stitched into one closed path. Per-view round settings come from view tags, and a
 * G2 on/off switch plus two curve parameters from system properties are forwarded to a platform
 * view helper through reflection.
 */
package app.roundcorner;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.devicemanager.R;

import java.lang.reflect.Method;

import app.g2path.G2PathBuilder;
import app.g2path.G2PathBuilder.CurveSegment;
import app.hover.pointer.ConfigLookup;
import app.logging.LogHelper;

public final class RoundUtils {
    private static final String TAG = "Kit-RoundUtils";
    private static final String KEY_OF_ROUND_CURVATURE_ENABLE = "hn_uikit_round_type";
    private static final String DEF_TYPE_OF_INTEGER = "integer";
    private static final String PACKAGE_OF_ANDROID_HONOR = "androidhnext";
    /**
     * Round type 1 is the curvature type; initRoundType also stores it when the round-type
     * resource is missing.
     */
    private static final int ROUND_TYPE_DEFAULT = 1;
    /**
     * Threshold in dp, multiplied by display density before comparing with pixel radii; corners
     * below it fall back to plain arcs.
     */
    private static final float ISROUNDFLOAT = 12.0f;
    private static final String KEY_WIDGETS_ROUND = "hn_enable_widgets_curvature_round";
    private static final String DEF_TYPE_OF_ID = "id";
    /**
     * Written by setG2Enable from system properties or from the built-in defaults; it stays 0
     * until setG2Enable runs.
     */
    public static float g2ParamA;
    public static float g2ParamB;
    private static final String CO_ROUND_OFF_CUSTOM_G2_PARAM_A = "hnagp_view_round_corner_g2_param_a";
    private static final String CO_ROUND_OFF_CUSTOM_G2_PARAM_B = "hnagp_view_round_corner_g2_param_b";
    private static final int MAX_VERSION_CODE_OF_G2_SET_CUSTOM_PARAM = 35;

    /**
     * Resolved reflectively once when the class loads; it can be null, and setG2Enable checks for
     * that before reading properties.
     */
    public static final Method SYSTEM_PROPERTIES_GET_METHOD = ConfigLookup.findMethod("get",
            "com.hihonor.android.os.SystemPropertiesEx", new Class[]{String.class});

    /**
     * Round type not yet read
     */
    private static final int ROUNDTYPE_UNKNOWN = -1;


    /**
     * G2 state not yet read
     */
    private static final int G2_STATE_UNKNOWN = -1;

    /**
     * enable G2RectF
     */
    private static final int G2_STATE_ENABLE = 1;

    // cached values, -1 until read from resources
    public static int g2StatusCache = G2_STATE_UNKNOWN;
    /**
     * Filled by initRoundType or isG2Enabled and kept for the life of the process; it stays -1
     * until some call gets usable resources.
     */
    public static int roundTypeCache = ROUNDTYPE_UNKNOWN;
    /**
     * Set by getAppContext on its first success and then reused by every call that receives a null
     * context.
     */
    public static Context appContext;
    public static G2PathBuilder g2Path = new G2PathBuilder();
    /**
     * Scratch rect shared by all G2 builds; it is set from the bounds just before each buildCurves
     * call instead of allocating a new one.
     */
    public static RectF tempRect = new RectF();

    /**
     * Returns the cached context, or on first use gets the current Application through
     * ActivityThread.currentApplication by reflection; a null result is not cached, so later calls
     * try again.
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread");
            Application application = (Application) ConfigLookup.invokeStaticMethod(null, "currentApplication",
            new Class[0], new Object[0], clz);
            if (application != null) {
                appContext = application.getApplicationContext();
                return appContext;
            }
            Log.e(TAG, "application is null");
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getAppContext:" + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the round type at most once: a resource id above 0 supplies the value, otherwise type
     * 1 is stored. A null context or null Resources leaves the cache at -1.
     */
    public static void initRoundType(Context context) {
        if (context == null) {
            return;
        }
        if (roundTypeCache == ROUNDTYPE_UNKNOWN) {
            Resources resources = context.getResources();
            if (resources != null && roundTypeCache == ROUNDTYPE_UNKNOWN) {
                int resId = resources.getIdentifier(KEY_OF_ROUND_CURVATURE_ENABLE, DEF_TYPE_OF_INTEGER,
                    PACKAGE_OF_ANDROID_HONOR);
                roundTypeCache = resId > 0 ? resources.getInteger(resId) : ROUND_TYPE_DEFAULT;
            }
        }
    }

    /**
     * Clips the canvas to a rounded rect, using G2 curvature corners when enabled.
     *
     * @param context   context | appcontext | null | matched {@link android.view.View}'s context
     * @param canvas    {@link android.view.View}'s canvas
     * @param roundPath path to reuse, or null
     * @param roundType round type, 1 for curvature round
     * @param bounds    bounds of clipped
     * @param radius1   Corner radius, a float array of 8 radius values: x/y pairs for
     *                  [top-left, top-right, bottom-right, bottom-left]
     */
    public static void clipRoundRect(Context context, Canvas canvas, Path roundPath, int roundType, RectF bounds,
                                    float[] radius1) {
        if (canvas == null) {
            return;
        }
        Path clipPath = roundPath;
        if (bounds == null || bounds.isEmpty()) {
            // Empty bounds clip to an empty path, so nothing drawn on this canvas afterwards is
            // visible.
            canvas.clipPath(new Path());
            return;
        }
        // Fills the round-type cache from the caller's context only; with a null context this does
        // nothing, and the fallback context below is used only for resources.
        initRoundType(context);
        boolean isG2Enable = true;
        if (context == null) {
            context = getAppContext();
            if (context == null) {
                // No context at all: plain rounded corners from the given radii, reusing the
                // caller's path when one was passed.
                clipPath = (clipPath == null) ? new Path() : clipPath;
                clipPath.reset();
                clipPath.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, radius1,
                        Path.Direction.CW);
                canvas.clipPath(clipPath);
                return;
            }
        }
        Resources resources = context.getResources();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        if (clipPath == null) {
            clipPath = new Path();
        } else {
            clipPath.reset();
        }

        // Without exactly eight radii the clip becomes a square-cornered rect.
        if (radius1 == null || radius1.length != 8) {
            Log.w(TAG, "radius is null or length != 8");
            clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
            canvas.clipPath(clipPath);
            return;
        }

        // Any round type other than 1 gets ordinary arc corners.
        if (roundType != ROUND_TYPE_DEFAULT) {
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "roundType is not TYPE_CURVATURE_ROUND");
            }
            clipPath.addRoundRect(left, top, right, bottom, radius1, Path.Direction.CW);
            canvas.clipPath(clipPath);
            return;
        }

        if (resources != null){
            // 根据当前设备density,如果所有的圆角都小于12dp, G2圆角不起作用，使用普通圆角
            float standryR = ISROUNDFLOAT * resources.getDisplayMetrics().density;
            // G2 stays on only if at least one of the eight values reaches 12dp; at density 3.0
            // the threshold is 36px, so radii containing a 40 keep it, while all radii at 30 fall
            // back.
            isG2Enable = false;
            for(int i = 0; i < radius1.length; i++){
                if(Float.compare(radius1[i], standryR) >= 0) {
                    isG2Enable = true;
                    break;
                }
            }
        } else {
            isG2Enable = false;
            if (LogHelper.DEBUGGABLE) {
                Log.i(TAG, "resources is null, use normal radius");
            }
        }
        if (!isG2Enable) {
            clipPath.addRoundRect(left, top, right, bottom, radius1, Path.Direction.CW);
            canvas.clipPath(clipPath);
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "useG2 is false, All radius < 12dp");
            }
            return;
        }

        // Sizes are truncated to whole pixels, so the square test below compares integer width and
        // height.
        int wh = (int)(right - left);
        int hh = (int)(bottom - top);

        // Only the x radius of each corner pair (indices 0, 2, 4, 6) feeds the G2 build, and
        // negative values are clamped to 0.
        float r0 = radius1[0]>0?radius1[0]:0;
        float r1 = radius1[2]>0?radius1[2]:0;
        float r2 = radius1[4]>0?radius1[4]:0;
        float r3 = radius1[6]>0?radius1[6]:0;

        float temWi05 = wh/2.0f;

        // A square with four equal radii of at least half its side takes this branch, e.g. 80x80
        // with every radius 40, and is clipped with the plain rounded rect.
        if (wh == hh && Float.compare(r0, r1) == 0 && Float.compare(r1, r2) == 0 && Float.compare(r2, r3) == 0
                && (Float.compare(r0, temWi05) >= 0)) {
            // 各圆角相同，正方形
            clipPath.addRoundRect(left, top, right, bottom, radius1, Path.Direction.CW);
            canvas.clipPath(clipPath);
            return;
        }
        // Device-level switch; the G2 resource is read and cached on first use.
        if (!isG2Enabled(resources)) { // 不使用g2圆角绘制
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "isKitG2Enable = false, use normal radios, status:" + g2StatusCache + roundTypeCache);
            }
            clipPath.addRoundRect(left, top, right, bottom, radius1, Path.Direction.CW);
            canvas.clipPath(clipPath);
            return;
        }

        if (LogHelper.DEBUGGABLE) {
            Log.d(TAG, "isKitG2Enable is true, use G2 with radios");
        }
        // Each buildCurves call gets the whole rect and one radius, and only the segment at that
        // radius's own index is kept, so every corner can have its own size.
        tempRect.set(left, top, right, bottom);
        float[] radios = new float[] {r0, r1, r2, r3};
        CurveSegment[] path0_r0 = G2PathBuilder.buildCurves(tempRect, radios[0]);
        CurveSegment[] path1_r1 = G2PathBuilder.buildCurves(tempRect, radios[1]);
        CurveSegment[] path3_r3 = G2PathBuilder.buildCurves(tempRect, radios[3]);
        CurveSegment[] path2_r2 = G2PathBuilder.buildCurves(tempRect, radios[2]);

        CurveSegment path0 = path0_r0[0];
        CurveSegment path1 = path1_r1[1];
        CurveSegment path2 = path2_r2[2];
        CurveSegment path3 = path3_r3[3];

        // The outline starts at segment 1's start point; each corner is an entry cubic, an arc and
        // an exit cubic, and a straight edge joins it to the next corner.
        clipPath.moveTo(path1.startX, path1.startY);
        clipPath.cubicTo(path1.startCtrl1X, path1.startCtrl1Y, path1.startCtrl2X, path1.startCtrl2Y,
                path1.startCurveEndX, path1.startCurveEndY);
        clipPath.arcTo(path1.arcLeft, path1.arcTop, path1.arcRight, path1.arcBottom, path1.arcStartAngle,
                path1.arcSweepAngle, false);
        clipPath.cubicTo(path1.endCtrl1X, path1.endCtrl1Y, path1.endCtrl2X, path1.endCtrl2Y,
                path1.endCurveEndX, path1.endCurveEndY);

        // Segment 2 is traced from its end fields back to its start fields, the reverse of segment
        // 1, so the outline keeps one direction; segments 3 and 0 repeat this forward and reverse
        // alternation.
        clipPath.lineTo(path2.endX, path2.endY);
        clipPath.cubicTo(path2.endCtrl1X, path2.endCtrl1Y, path2.endCtrl2X, path2.endCtrl2Y,
                path2.endCurveEndX, path2.endCurveEndY);
        clipPath.arcTo(path2.arcLeft, path2.arcTop, path2.arcRight, path2.arcBottom, path2.arcStartAngle,
                path2.arcSweepAngle, false);
        clipPath.cubicTo(path2.startCtrl1X, path2.startCtrl1Y, path2.startCtrl2X, path2.startCtrl2Y,
                path2.startCurveEndX, path2.startCurveEndY);

        clipPath.lineTo(path3.startX, path3.startY);
        clipPath.cubicTo(path3.startCtrl1X, path3.startCtrl1Y, path3.startCtrl2X, path3.startCtrl2Y,
                path3.startCurveEndX, path3.startCurveEndY);
        clipPath.arcTo(path3.arcLeft, path3.arcTop, path3.arcRight, path3.arcBottom, path3.arcStartAngle,
                path3.arcSweepAngle, false);
        clipPath.cubicTo(path3.endCtrl1X, path3.endCtrl1Y, path3.endCtrl2X, path3.endCtrl2Y,
                path3.endCurveEndX, path3.endCurveEndY);

        clipPath.lineTo(path0.endX, path0.endY);
        clipPath.cubicTo(path0.endCtrl1X, path0.endCtrl1Y, path0.endCtrl2X, path0.endCtrl2Y,
                path0.endCurveEndX, path0.endCurveEndY);
        clipPath.arcTo(path0.arcLeft, path0.arcTop, path0.arcRight, path0.arcBottom, path0.arcStartAngle,
                path0.arcSweepAngle, false);
        clipPath.cubicTo(path0.startCtrl1X, path0.startCtrl1Y, path0.startCtrl2X, path0.startCtrl2Y,
                path0.startCurveEndX, path0.startCurveEndY);
        // A line back to the first point is added before close, so the last edge is explicit.
        clipPath.lineTo(path1.startX, path1.startY);

        clipPath.close();
        canvas.clipPath(clipPath);
    }

    /**
     * True only when the G2 resource equals 1 and the round type is 1. The G2 flag is cached on
     * first read; with null resources and nothing cached the method returns false without caching,
     * so a later call with resources still reads it.
     */
    public static boolean isG2Enabled(Resources resources) {
        boolean isG2Enable = false;
        // g2Status 未初始化
         if (g2StatusCache == G2_STATE_UNKNOWN) {
             if (resources == null) return false;
             g2StatusCache = resources.getInteger(R.integer.hn_uikit_G2_enable);
         }
        if (g2StatusCache == G2_STATE_ENABLE) {
            isG2Enable = true;
        }
         // 圆角是magic
         if (isG2Enable) {
             if (roundTypeCache == ROUNDTYPE_UNKNOWN) {
                 if (resources == null) return false;

                 int resId = resources.getIdentifier(KEY_OF_ROUND_CURVATURE_ENABLE, DEF_TYPE_OF_INTEGER,
                         PACKAGE_OF_ANDROID_HONOR);
                 if (resId > 0) {
                     roundTypeCache = resources.getInteger(resId);
                 } else {
                     // Unlike initRoundType, a missing round-type resource here gives false and
                     // leaves the cache at -1 instead of storing the default.
                     return false;
                 }
             }
             return roundTypeCache == ROUND_TYPE_DEFAULT;
         }
        return false;
    }

    /**
     * @return Path which has be written already
     */
    public static Path getRoundPath(Context context, Path roundPath, int roundType, RectF bounds, float radius) {
        // Same fallback chain as clipRoundRect, but one radius serves all four corners and the
        // filled path is returned instead of clipped. Empty bounds return a new empty path and
        // ignore roundPath.
        if (bounds == null || bounds.isEmpty()) {
            return new Path();
        }
        Path path = roundPath;

        initRoundType(context);
        if (context == null) {
            context = getAppContext();
            if (context == null) {
                path = (path == null) ? new Path() : path;
                path.reset();
                path.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, radius, radius, Path.Direction.CW);
                return path;
            }
        }

        Resources resources = context.getResources();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        int wh = (int) (right - left);
        int hh = (int) (bottom - top);

        path = (path == null) ? new Path() : path;
        path.reset();
        // A radius of zero or less gives a square-cornered rect.
        if (Float.compare(radius, 0) <= 0) {
            Log.w(TAG, "radius < 0," + radius);
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            return path;
        }

        if (roundType != ROUND_TYPE_DEFAULT) {
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "roundType = " + roundType);
            }
            return path;
        }

        // Radii below 12dp after density scaling use plain corners; e.g. 30px at density 3.0 is
        // under the 36px threshold.
        if (resources == null || Float.compare(radius, ISROUNDFLOAT * resources.getDisplayMetrics().density) < 0) {
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "resource is null or radius < 12dp, " + radius);
            }
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            return path;
        }

        float diam = radius * 2;
        float twh05 = wh / 2.0f;
        float hh05 =  hh / 2.0f;

        // A square whose diameter covers its side is a circle and is drawn with the plain rounded
        // rect.
        if (wh == hh && (Float.compare(diam, wh) >= 0)) {
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            return path;
        }

        // A radius too big for either side is cut to half the shorter side: 100x60 with radius 40
        // gives diameter 80 > 60, so the radius becomes min(50, 30) = 30.
        if (diam > wh || diam > hh) {
            radius = Math.min(twh05, hh05);
        }

        if (!isG2Enabled(resources)) { // 不使用g2圆角绘制
            if (LogHelper.DEBUGGABLE) {
                Log.d(TAG, "G2 status = false, use normal round " +
                        "Radius, status:" + g2StatusCache + roundTypeCache);
            }
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
            return path;
        }

        if (LogHelper.DEBUGGABLE) {
            Log.d(TAG, "isKitG2Enable is true, use G2 with round Radius");
        }
        tempRect.set(left, top, right, bottom);
        // One call with the shared radius yields all four corner segments, indexed 0 to 3.
        CurveSegment[] paths = G2PathBuilder.buildCurves(tempRect, radius);

        CurveSegment path0 = paths[0];
        CurveSegment path1 = paths[1];
        CurveSegment path2 = paths[2];
        CurveSegment path3 = paths[3];

        // Stitched in the same order and direction as in clipRoundRect: segment 1 forward, 2
        // reversed, 3 forward, 0 reversed.
        path.moveTo(path1.startX, path1.startY);
        path.cubicTo(path1.startCtrl1X, path1.startCtrl1Y, path1.startCtrl2X, path1.startCtrl2Y,
                path1.startCurveEndX, path1.startCurveEndY);
        path.arcTo(path1.arcLeft, path1.arcTop, path1.arcRight, path1.arcBottom, path1.arcStartAngle,
                path1.arcSweepAngle, false);
        path.cubicTo(path1.endCtrl1X, path1.endCtrl1Y, path1.endCtrl2X, path1.endCtrl2Y,
                path1.endCurveEndX, path1.endCurveEndY);

        path.lineTo(path2.endX, path2.endY);
        path.cubicTo(path2.endCtrl1X, path2.endCtrl1Y, path2.endCtrl2X, path2.endCtrl2Y,
                path2.endCurveEndX, path2.endCurveEndY);
        path.arcTo(path2.arcLeft, path2.arcTop, path2.arcRight, path2.arcBottom, path2.arcStartAngle,
                path2.arcSweepAngle, false);
        path.cubicTo(path2.startCtrl1X, path2.startCtrl1Y, path2.startCtrl2X, path2.startCtrl2Y,
                path2.startCurveEndX, path2.startCurveEndY);

        path.lineTo(path3.startX, path3.startY);
        path.cubicTo(path3.startCtrl1X, path3.startCtrl1Y, path3.startCtrl2X, path3.startCtrl2Y,
                path3.startCurveEndX, path3.startCurveEndY);
        path.arcTo(path3.arcLeft, path3.arcTop, path3.arcRight, path3.arcBottom, path3.arcStartAngle,
                path3.arcSweepAngle, false);
        path.cubicTo(path3.endCtrl1X, path3.endCtrl1Y, path3.endCtrl2X, path3.endCtrl2Y,
                path3.endCurveEndX, path3.endCurveEndY);

        path.lineTo(path0.endX, path0.endY);
        path.cubicTo(path0.endCtrl1X, path0.endCtrl1Y, path0.endCtrl2X, path0.endCtrl2Y,
                path0.endCurveEndX, path0.endCurveEndY);
        path.arcTo(path0.arcLeft, path0.arcTop, path0.arcRight, path0.arcBottom, path0.arcStartAngle,
                path0.arcSweepAngle, false);
        path.cubicTo(path0.startCtrl1X, path0.startCtrl1Y, path0.startCtrl2X, path0.startCtrl2Y,
                path0.startCurveEndX, path0.startCurveEndY);
        path.lineTo(path1.startX, path1.startY);
        path.close();
        return path;
    }

    /**
     * Use this method to get the corner settings for New control widgets
     *
     * @param view view
     * @return 1 if curvature rounding applies to the view, otherwise 0
     */
    public static int getWidgetsRoundType(@NonNull View view) {
        // A null view, missing resources or a missing tag id all give 0, despite the NonNull
        // annotation on the parameter.
        int roundType = 0;
        if (view == null || view.getResources() == null) {
            return roundType;
        }
        int resId = view.getResources().getIdentifier(KEY_WIDGETS_ROUND, DEF_TYPE_OF_ID, PACKAGE_OF_ANDROID_HONOR);
        if (resId <= 0) {
            if (LogHelper.DEBUGGABLE) {
                Log.i(TAG, "getWidgetsRoundType: hn_enable_widgets_curvature_round id <= 0");
            }
            return roundType;
        }
        // A null or non-Boolean tag counts as enabled, so views that never set the tag get type 1.
        Object tag = view.getTag(resId);
        // only a Boolean false tag turns curvature rounding off
        return (!(tag instanceof Boolean) || (Boolean) tag) ? ROUND_TYPE_DEFAULT : 0;
    }

    /**
     * Use to set G2RectF enable or disable
     *
     * @param view View, enable  {@code true} to be enable, {@code false} to be disable
     */
    public static void setG2Enable(@NonNull View view, boolean enable) {
        // Loads the two curve parameters, stores them in g2ParamA and g2ParamB, then calls a
        // static setG2Enable(View, boolean, float, float) on a platform view class by reflection.
        String tempA = null;
        String tempB = null;
        // Properties are read only when the reflective getter was found and SDK_INT is 35 or
        // lower; otherwise both stay null and the defaults apply.
        if (SYSTEM_PROPERTIES_GET_METHOD != null
                && (Build.VERSION.SDK_INT <= MAX_VERSION_CODE_OF_G2_SET_CUSTOM_PARAM)) {
            tempA = (String) ConfigLookup.callMethod(null,
                    SYSTEM_PROPERTIES_GET_METHOD, new Object[]{CO_ROUND_OFF_CUSTOM_G2_PARAM_A});
            tempB = (String) ConfigLookup.callMethod(null,
                    SYSTEM_PROPERTIES_GET_METHOD, new Object[]{CO_ROUND_OFF_CUSTOM_G2_PARAM_B});
        }
        // Both values must be present; if either one is missing, both parameters take the defaults
        // together.
        if (tempA == null || tempB == null) {
            g2ParamA = 1.728f;
            g2ParamB = 1.064f;
        } else {
            // A value that does not parse as a float resets both parameters to the defaults, even
            // if the other one parsed.
            try {
                g2ParamA = Float.parseFloat(tempA);
                g2ParamB = Float.parseFloat(tempB);
            } catch (NumberFormatException e) {
                LogHelper.warning(LogHelper.getCallerFileBaseName(), e.toString());
                g2ParamA = 1.728f;
                g2ParamB = 1.064f;
            }
        }
        float paramA = g2ParamA;
        float paramB = g2ParamB;
        try {
            Class<?> clz = Class.forName("com.hihonor.android.view.ViewEx");
            // If the class is missing, the error is logged and the call is skipped, but the
            // parameters are already stored in the static fields.
            ConfigLookup.invokeStaticMethod(null, "setG2Enable", new Class[]{View.class,
                            boolean.class, float.class, float.class},
                    new Object[]{view, enable, paramA, paramB}, clz);
        } catch (ClassNotFoundException e) {
            LogHelper.error(LogHelper.getCallerFileBaseName(), e.getMessage(), null);
        }
    }
}
