package app.view.state;

/**
 * Callback through which a view linked to a scrolling layout learns about it; set on
 * HwOverScrollLayout.
 */
public interface LinkageViewInfoCallBack {
}
