/*
 * A property descriptor that returns its value directly through get and exposes a Getter, itself a
 * MemberDescriptor and Function0 over the same value type.
 */
package reflect.model;

import function.Function0;
import kotlin.reflect.KProperty;

/**
 * 属性的描述符，可直接取值。
 *
 */
public interface PropertyAccessor<V> extends KProperty<V>, Function0<V> {
    PropertyAccessor.Getter<V> getGetter();

    V get();

    public static interface Getter<V> extends MemberDescriptor<V>, KProperty.Getter<V>, Function0<V> {
    }
}
