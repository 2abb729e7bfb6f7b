/*
 * Callback invoked when an item's refreshed summary text is null or empty.
 */
package app.embedding;

public interface SummaryCallback {
    void onEmptySummary();
}
