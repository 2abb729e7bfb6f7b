/*
 * A callable member descriptor that adds flags for external, infix, inline and operator members
 * and redeclares isSuspend from KCallable.
 */
package reflect.model;

import kotlin.Function;
import kotlin.reflect.KCallable;

/**
 * 函数成员的描述符。
 *
 */
public interface MemberDescriptor<R> extends KCallable<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
