/*
 * Final subclass of BaseHandler that adds no members.
 */
package w2;

import app.touch.BaseHandler;

public final class CompatHelper extends BaseHandler {
}
