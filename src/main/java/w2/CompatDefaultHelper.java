/*
 * Final subclass of WheelZoomHandler that adds no members.
 */
package w2;

import app.touch.WheelZoomHandler;

public final class CompatDefaultHelper extends WheelZoomHandler {
}
