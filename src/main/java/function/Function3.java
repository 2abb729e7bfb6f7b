/*
 * Three-parameter function type whose only declared method takes two plain Objects.
 */
package function;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
    Object b(Object first, Object second);
}
