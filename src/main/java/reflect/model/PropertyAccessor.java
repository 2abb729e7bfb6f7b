package reflect.model;

import function.Function0;

/**
 * 属性的描述符，可直接取值。
 *
 */
public interface PropertyAccessor<V> extends PropertyDescriptor<V>, Function0<V> {
    PropertyAccessor.Getter<V> getGetter();

    /**
     * Reads the current property value directly, without going through getGetter.
     */
    V get();

    public static interface Getter<V> extends MemberDescriptor, Function0<V> {
    }
}
