/*
 * Callback that receives one UpgradeConfig per onItem call.
 */
package callback;

import app.plugin.upgrade.UpgradeConfig;

public interface ItemCallback {
void onItem(UpgradeConfig item);
}
