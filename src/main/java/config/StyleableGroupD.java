package config;

/**
 * One of the style holders CommonUtils keeps; it holds no attribute of its own.
 */
public final class StyleableGroupD {
}
