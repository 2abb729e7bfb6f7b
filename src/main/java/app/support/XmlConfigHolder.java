/*
 * Lazily builds the XML configuration map on first access, once per instance.
 */
package app.support;

public final class XmlConfigHolder {
    public final kotlin.Lazy configMap = kotlin.LazyKt.lazy(XmlConfigLoader.INSTANCE);
}
