package app.support;

public final class XmlConfigHolder {
    /**
     * Filled from XmlConfigLoader; empty when the file is missing or fails to parse.
     */
    public final y3.h_2 configMap = f0.a_2.w(XmlConfigLoader.INSTANCE);
}
