package app.touch;

/**
 * Base of the kit's input handlers that add nothing to the default handling.
 */
public class BaseHandler {
}
