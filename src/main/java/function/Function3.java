package function;

import app.common2.BaseFunction;

/**
 * Its only method, b, takes two Object arguments and returns an Object.
 */
public interface Function3<P1, P2, P3, R> extends BaseFunction<R> {
    Object b(Object first, Object second);
}
