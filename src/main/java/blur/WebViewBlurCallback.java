/*
 * Supplies a WebView's content height and scroll position, which BlurController reads instead of
 * the view's own values.
 */
package blur;

public interface WebViewBlurCallback {
    int getContentHeight();

    int getScrollY();

    void resetBlur();
}
