/*
 * Turns a scene XML resource into a map from ParamKey to the string val of each parameter tag.
 * loadScene finds the resource by scene name in the app's package and passes its id to parseScene.
 * parseScene walks the pull-parser events and keeps in one ParamKey the scene, level, target and
 * animator names seen so far. Nesting is checked only against the previous start tag, held in str,
 * and each parameter tag stores a copy of that path with its own name. A scene with no parameter
 * entries yields null, and a malformed one throws BraroVioException.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class BraroVioParser {

    public static HashMap loadScene(Context context, String str) throws BraroVioException {
        try {
            // An unknown scene name gives id 0, and getXml then throws NotFoundException, which
            // BraroVio catches.
            return parseScene(context, str, context.getResources().getIdentifier(str, "xml", context.getPackageName()));
        } catch (XmlPullParserException | IOException e) {
            // XML and IO errors become NotFoundException, so BraroVio's catch rewraps them as
            // well.
            throw new Resources.NotFoundException(android.support.v4.media.StringConcat.concat("Can't load animation scene ", str));
        }
    }

    public static HashMap parseScene(Context context, String sceneName, int id) throws IOException, BraroVioException, XmlPullParserException {
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
        // Depth is taken before the first event is read; an end tag at or above this depth ends
        // the scene.
        int outerDepth = parser.getDepth();
        HashMap map = new HashMap();
        ParamKey paramKey = new ParamKey();
        // Holds the name of the previous start tag; starting it at scene lets the first nested tag
        // be level.
        String str = "scene";
        while (true) {
            int next = parser.next();
            // 3 and 1 are END_TAG and END_DOCUMENT. The scene is valid only if its last start tag
            // was parameter, so <scene><level name="0"/></scene> ends with str equal to level and
            // is rejected.
            if ((next == 3 && parser.getDepth() <= outerDepth) || next == 1) {
                if (str.equals("parameter")) {
                    return map.isEmpty() ? null : map;
                } else {
                    throw new BraroVioException("parser error, invalid structure");
                }
            } else if (next == 2) {
                String tagName = parser.getName();
                int obj;
                switch (tagName) {
                    case "target":
                        obj = 0;
                        break;
                    case "animator":
                        obj = 1;
                        break;
                    case "level":
                        obj = 2;
                        break;
                    case "scene":
                        obj = 3;
                        break;
                    case "parameter":
                        obj = 4;
                        break;
                    default:
                        obj = -1;
                        break;
                }
                // Allowed predecessors: target after level or parameter, animator after target or
                // parameter, level after scene or parameter, parameter after animator or
                // parameter. A scene tag is accepted anywhere, and an unknown tag fails.
                switch (obj) {
                    case 0:
                        if (str.equals("level") || str.equals("parameter")) {
                            String readNameAttr = readNameAttr(parser);
                            if (readNameAttr != null) {
                                paramKey.target = readNameAttr;
                                break;
                            }
                            throw new BraroVioException("parser error, lack of target name attr");
                        }
                        throw new BraroVioException("parser error, invalid structure");
                    case 1:
                        if (str.equals("target") || str.equals("parameter")) {
                            String readNameAttr2 = readNameAttr(parser);
                            if (readNameAttr2 != null) {
                                paramKey.animator = readNameAttr2;
                                break;
                            }
                            throw new BraroVioException("parser error, lack of animator name attr");
                        }
                        throw new BraroVioException("parser error, invalid structure");
                    case 2:
                        if (str.equals("scene") || str.equals("parameter")) {
                            String readNameAttr3 = readNameAttr(parser);
                            if (readNameAttr3 != null) {
                                paramKey.level = readNameAttr3;
                                break;
                            }
                            throw new BraroVioException("parser error, lack of level name attr");
                        }
                        throw new BraroVioException("parser error, invalid structure");
                    case 3:
                        // The scene tag's attributes are not read; the name passed in is used
                        // instead.
                        paramKey.scene = sceneName;
                        break;
                    case 4:
                        // Because parameter may follow parameter, consecutive parameter tags share
                        // the level, target and animator set by the tags before them.
                        if (!str.equals("animator") && !str.equals("parameter")) {
                            throw new BraroVioException("parser error, invalid structure");
                        }
                        String nameAttr = readNameAttr(parser);
                        String attributeValue = parser.getAttributeValue(null, "val");
                        // A missing val is logged before the combined check below throws.
                        if (attributeValue == null) {
                            Log.e("BraroVioUtil", "parser incorrectly, the val attr doesn't exist in this tag " + parser.getName());
                        }
                        if (nameAttr == null || attributeValue == null) {
                            throw new BraroVioException("parser error, lack of parameter name or value attr");
                        }
                        paramKey.parameter = nameAttr;
                        // A new ParamKey is stored, so later edits to paramKey leave the keys
                        // already in the map unchanged.
                        map.put(new ParamKey(paramKey.scene, paramKey.level, paramKey.target, paramKey.animator, nameAttr), attributeValue);
                        break;
                    default:
                        throw new BraroVioException("parser error, invalid tag");
                }
                // str is updated only after a tag passes its check, so the next tag is validated
                // against this one.
                str = tagName;
            }
        }
        } finally {
            // Closes the parser on every exit, including each throw above.
            parser.close();
        }
    }

    /**
     * Logs and returns null when the tag has no name attribute; each caller turns that null into
     * an exception.
     */
    public static String readNameAttr(XmlResourceParser parser) {
        String attributeValue = parser.getAttributeValue(null, "name");
        if (attributeValue == null) {
            Log.e("BraroVioUtil", "parser incorrectly, the name attr doesn't exist in this tag " + parser.getName());
        }
        return attributeValue;
    }
}
