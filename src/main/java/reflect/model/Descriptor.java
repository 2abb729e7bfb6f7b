/*
 * A named descriptor that can test whether an object matches it, built on Kotlin's
 * declaration-container and annotated-element interfaces.
 */
package reflect.model;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KDeclarationContainer;

/**
 * 带名称的描述符，可判断对象是否与之匹配。
 *
 */
public interface Descriptor<T> extends KDeclarationContainer, KAnnotatedElement {
    public String getName();

    boolean matches(Object obj);
}
