/*
 * Function type that takes no arguments and returns R through invoke.
 */
package function;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
