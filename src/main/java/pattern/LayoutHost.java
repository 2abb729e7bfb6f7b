package pattern;

/**
 * The view a LayoutState lays out while it is attached.
 */
public interface LayoutHost {
}
