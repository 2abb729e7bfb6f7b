/*
 * Listener for the start, end and cancellation of a blur effect.
 */
package blur;

public interface BlurVisibilityCallback {
    void onBlurStart();

    void onBlurEnd();

    void onBlurCancel();
}
