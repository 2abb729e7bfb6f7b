package function;

import app.common2.BaseFunction;

/**
 * Function type with no parameters that returns R from invoke.
 */
public interface Function0<R> extends BaseFunction<R> {
    R invoke();
}
