/*
 * Reads typed animation parameters for one named scene, either from a system scene or from the
 * app's own scene XML. The constructor calls detectScene to choose the source. Only when no system
 * scene exists does it parse the app XML through BraroVioParser into the parameters map.
 * getParameter then either passes the request to AnimSceneEx with a numeric type code, or looks
 * the value up in the map under the shared paramKey and converts the stored string directly or
 * through a resource lookup. Checked BraroVioException failures from getParameter are rethrown
 * unchecked through sneakyThrow.
 */
package app.brarovio;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.HashMap;

public final class BraroVio {

    /**
     * Scene name given to the constructor; it is both the resource name searched for and the scene
     * part of every map lookup.
     */
    public String sceneName;

    public Context context;

    public ParamKey paramKey;

    /**
     * Maps each ParamKey to the raw string value of a parameter; stays null when useNewScene is
     * true, since only the AnimSceneEx path is used then.
     */
    public HashMap parameters;

    /**
     * Set by detectScene; when true, every getParameter call goes to AnimSceneEx and the map is
     * never read.
     */
    public boolean useNewScene;

    /**
     * The int values 0 to 4 match the type codes passed to AnimSceneEx.getParameter in
     * getParameter.
     */
    public enum ParamType {
        TYPE_STRING(0), TYPE_INT(1), TYPE_FLOAT(2), TYPE_BOOLEAN(3), TYPE_INTERPOLATOR(4);

        private int value;

        ParamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * detectScene must run before the branch, because useNewScene stays false until it sets it. A
     * parse that finds no parameter entries returns null, and that is reported as an empty scene.
     */
    public BraroVio(Context context, String scene) throws BraroVioException {
        this.context = context;
        this.sceneName = scene;
        this.paramKey = new ParamKey();
        // Lookups use level "0" and this scene name; getParameter fills in only the target,
        // animator and parameter parts.
        this.paramKey.level = "0";
        this.paramKey.scene = this.sceneName;
        try {
            detectScene();
            if (!useNewScene) {
                this.parameters = BraroVioParser.loadScene(context, scene);
                if (parameters == null) {
                    throw new BraroVioException("The parsed xml content is empty!");
                }
            }
        } catch (BraroVioException | Resources.NotFoundException e) {
            // Load errors reach the caller as BraroVioException with only the original message.
            throw new BraroVioException(e.getMessage());
        }
    }

    /**
     * Returns the value of a scene parameter.
     * <p>
     * A value of the form package:type/name is resolved as a resource.
     *
     * @param target     target name
     * @param animator   animator name
     * @param var        parameter name
     * @param editorname type of the returned value
     * @return the parameter value
     */
    public <T> T getParameter(String target, String animator, String var, ParamType editorname) {
        // The checked BraroVioException escapes undeclared, so a caller can catch it only through
        // Exception or Throwable.
        try {
            Object obj = null;
            int resId = 0;
            // Each constant is passed as its own code, TYPE_STRING 0 through TYPE_INTERPOLATOR 4;
            // a null type makes the switch throw NullPointerException, which the BraroVioException
            // catch does not intercept.
            if (useNewScene) {
                switch (editorname) {
                    case TYPE_STRING:
                        return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, var, 0);
                    case TYPE_INT:
                        return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, var, 1);
                    case TYPE_FLOAT:
                        return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, var, 2);
                    case TYPE_BOOLEAN:
                        return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, var, 3);
                    case TYPE_INTERPOLATOR:
                        return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, var, 4);
                    default:
                        throw new BraroVioException("Invalid type value");
                }
            } else {
                // The instance's single paramKey is overwritten in place on each call and then
                // used as the map key.
                this.paramKey.target = target;
                this.paramKey.animator = animator;
                this.paramKey.parameter = var;
                String[] strParams;
                // An absent key fails with an exception rather than returning null.
                if (!this.parameters.containsKey(this.paramKey)) {
                    throw new BraroVioException("No such parameters.");
                }

                // A value without ':' is converted directly, except when an interpolator is asked
                // for; an interpolator always needs a resource reference.
                if (!((String) this.parameters.get(this.paramKey)).contains(":") && editorname != ParamType.TYPE_INTERPOLATOR) {
                    String keyParam = (String) this.parameters.get(this.paramKey);
                    switch (editorname) {
                        case TYPE_STRING:
                            return (T) keyParam;
                        case TYPE_INT:
                            try {
                                // Hex is recognised only with a lowercase 0x prefix: "0x1F" parses
                                // as 31, while "0X1F", "-0x1F" or the out-of-range "0xFFFFFFFF"
                                // throws NumberFormatException, which is rewrapped below.
                                if (keyParam.startsWith("0x")) {
                                    obj = new Integer(Integer.parseInt(((String) this.parameters.get(this.paramKey))
                                            .substring(2), 16));
                                } else {
                                    obj = new Integer((String) this.parameters.get(this.paramKey));
                                }
                            } catch (Resources.NotFoundException e) {
                                throw new BraroVioException(e.getMessage());
                            } catch (NumberFormatException e3) {
                                throw new BraroVioException("NumberFormatException: " + e3.getMessage());
                            } catch (ClassCastException e4) {
                                throw new BraroVioException("ClassCastException: " + e4.getMessage());
                            }
                            break;
                        case TYPE_FLOAT:
                            try {
                                return (T) new Float((String) this.parameters.get(this.paramKey));
                            } catch (NumberFormatException e5) {
                                throw new BraroVioException("NumberFormatException: " + e5.getMessage());
                            } catch (ClassCastException e6) {
                                throw new BraroVioException("ClassCastException: " + e6.getMessage());
                            } catch (Resources.NotFoundException e2) {
                                throw new BraroVioException(e2.getMessage());
                            }
                        case TYPE_BOOLEAN:
                            try {
                                // Only the exact lowercase strings true and false are accepted;
                                // "TRUE" or "1" fails.
                                if (((String) this.parameters.get(this.paramKey)).equals("true") || ((String) this.parameters.get(this.paramKey)).equals("false")) {
                                    return (T) new Boolean((String) this.parameters.get(this.paramKey));
                                }
                                throw new BraroVioException("parameter is not a boolean value, please check.");
                            } catch (Resources.NotFoundException e7) {
                                throw new BraroVioException(e7.getMessage());
                            }
                        default:
                            throw new BraroVioException("Invalid type value");
                    }
                    // Only the int case leaves the switch without returning, so obj holds its
                    // parsed value here.
                    return (T) obj;
                } else {
                    // A reference such as app:integer/duration splits on ':' and '/' into package,
                    // type and name; any other part count fails, for example a colon-free value
                    // requested as an interpolator, which splits into one part.
                    strParams = ((String) this.parameters.get(this.paramKey)).split("[:/]");
                    if (strParams == null || strParams.length != 3) {
                        throw new BraroVioException("Incorrect parameter name.");
                    }

                    if (useNewScene) {
                        resId = context.getResources().getIdentifier(strParams[2], strParams[1], strParams[0]);
                    } else {
                        // For app:string/title this finds name title of type string in the
                        // context's package; the package part of the value does not take part.
                        resId = context.getResources().getIdentifier(strParams[2], strParams[1], context.getPackageName());
                    }

                    // getIdentifier returns 0 when no resource matches the name, type and package.
                    if (resId == 0) {
                        throw new BraroVioException("get error resId = 0, please check parameter format");
                    }

                    switch (editorname) {
                        case TYPE_STRING:
                            try {
                                return (T) context.getResources().getString(resId);
                            } catch (Resources.NotFoundException nfe) {
                                throw new BraroVioException(nfe.getMessage());
                            }
                        case TYPE_INT:
                            try {
                                return (T) new Integer(context.getResources().getInteger(resId));
                            } catch (Resources.NotFoundException nfe) {
                                throw new BraroVioException(nfe.getMessage());
                            }
                        case TYPE_FLOAT:
                            try {
                                // getFloat accepts only a float-typed resource; a resource of
                                // another type throws NotFoundException.
                                return (T) new Float(context.getResources().getFloat(resId));
                            } catch (Resources.NotFoundException | NumberFormatException e) {
                                throw new BraroVioException(e.getMessage());
                            }
                        case TYPE_BOOLEAN:
                            try {
                                return (T) new Boolean(context.getResources().getBoolean(resId));
                            } catch (Resources.NotFoundException e) {
                                throw new BraroVioException(e.getMessage());
                            }
                        case TYPE_INTERPOLATOR:
                            try {
                                return (T) AnimationUtils.loadInterpolator(context, resId);
                            } catch (Resources.NotFoundException e) {
                                throw new BraroVioException(e.getMessage());
                            }
                        default:
                            throw new BraroVioException("Invalid type value");
                    }
                }
            }
        } catch (BraroVioException e) {
            // The compiler sees a RuntimeException here, but the original BraroVioException is
            // what propagates.
            throw BraroVio.<RuntimeException>sneakyThrow(e);
        }
    }

    // Uses the system scene when androidhnext provides an xml of this name.
    public void detectScene() {
        try {
            // getIdentifier returns 0 when androidhnext has no xml resource with this name, and 0
            // selects the app-parsed scene.
            int resId = context.getResources().getIdentifier(sceneName, "xml", "androidhnext");
            if (resId == 0) {
                useNewScene = false;
            } else {
                useNewScene = true;
            }
        } catch (InvalidParameterException e) {
            // An InvalidParameterException from the lookup is only logged, and it also falls back
            // to the app scene.
            Log.d("BraroVio", "invalid parameters: " + e.getMessage());
            useNewScene = false;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure makes the cast to E unchecked at run time, so the given Throwable is rethrown as
        // it is.
        throw (E) thrown;
    }
}
