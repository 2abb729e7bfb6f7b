/*
 * Six-parameter function type that declares no invoke method of its own.
 */
package function;

import kotlin.Function;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
