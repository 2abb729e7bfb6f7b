/*
 * Function type that takes one P1 argument and returns R through invoke.
 */
package function;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
