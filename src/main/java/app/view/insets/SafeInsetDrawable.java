/*
 * Lets a background drawable shift itself by the start and end offsets computed in
 * SafeInsetsHelper.
 */
package app.view.insets;

public interface SafeInsetDrawable {
    void applySafeInsetOffset(int startPadding, int endPadding);
}
