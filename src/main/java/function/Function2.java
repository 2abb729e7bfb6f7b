package function;

import app.common2.BaseFunction;

/**
 * Function type with two parameters; invoke takes P1 and P2 and returns R.
 */
public interface Function2<P1, P2, R> extends BaseFunction<R> {
    R invoke(P1 p1, P2 p2);
}
