package reflect.model;

import core.Function;

/**
 * 函数成员的描述符。
 *
 */
public interface MemberDescriptor<R> extends CallableDescriptor<R>, Function<R> {
    /**
     * Modifier flags of the described function member, one query each.
     */
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
