// Stand-in for the device framework's animation scene reader (com.hihonor.android.content.res.AnimSceneEx):
// reads a scene xml that the system package "androidhnext" ships and converts the asked parameter.
package com.hihonor.android.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.animation.AnimationUtils;

import org.xmlpull.v1.XmlPullParser;

public final class AnimSceneEx {
    private AnimSceneEx() {
    }

    /**
     * Type: 0 string, 1 int, 2 float, 3 boolean, 4 interpolator ("package:type/name").
     * Returns null when the scene or the parameter is missing.
     */
    public static Object getParameter(Context context, String scene, String target, String animator, String name,
            int type) {
        Resources res = context.getResources();
        int id = res.getIdentifier(scene, "xml", "androidhnext");
        if (id == 0) {
            return null;
        }
        String curTarget = null;
        String curAnimator = null;
        try (XmlResourceParser parser = res.getXml(id)) {
            for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                String attr = parser.getAttributeValue(null, "name");
                if ("target".equals(tag)) {
                    curTarget = attr;
                } else if ("animator".equals(tag)) {
                    curAnimator = attr;
                } else if ("parameter".equals(tag) && name.equals(attr) && target.equals(curTarget)
                        && animator.equals(curAnimator)) {
                    return convert(context, parser.getAttributeValue(null, "val"), type);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static Object convert(Context context, String val, int type) {
        switch (type) {
            case 1:
                return Integer.valueOf(val);
            case 2:
                return Float.valueOf(val);
            case 3:
                return Boolean.valueOf(val);
            case 4:
                String[] parts = val.split("[:/]");
                int id = context.getResources().getIdentifier(parts[2], parts[1], parts[0]);
                return AnimationUtils.loadInterpolator(context, id);
            default:
                return val;
        }
    }
}
