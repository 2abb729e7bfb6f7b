package blur;

/**
 * Held per tab position in the pattern's content header map.
 */
public final class ContentHeaderHolder {
}
