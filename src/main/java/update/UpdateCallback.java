/*
 * Adds URL request and result notices to the app's update callback.
 */
package update;

import java.util.List;

import transfer.UrlRecord;

public interface UpdateCallback extends app.update.callbacks.UpdateCallback {
    void onUrlRequest(UrlRecord url);

    void onUrlResult(UrlRecord url, List list);
}
