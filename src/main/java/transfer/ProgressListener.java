/*
 * Receives transfer progress as an amount done out of a total.
 */
package transfer;

public interface ProgressListener {
    void onUpdateProgress(int progress, int total);
}
