package pattern;

/**
 * A widget of the kit that reports its own widget name (the one type behind pattern.HonorWidget and
 * uikit.HonorWidget).
 */
public interface HonorWidget {
    String getHonorWidgetName();
}
