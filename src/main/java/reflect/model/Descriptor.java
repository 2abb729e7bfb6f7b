package reflect.model;

/**
 * 带名称的描述符，可判断对象是否与之匹配。
 *
 */
public interface Descriptor<T> extends DeclarationContainer, AnnotatedElement {
    public String getName();

    /**
     * True when obj matches this descriptor; the rule is left to implementations.
     */
    boolean matches(Object obj);
}
