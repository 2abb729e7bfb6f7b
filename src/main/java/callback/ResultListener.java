/*
 * Callback that hands over a whole list of PluginApksQuery results at once.
 */
package callback;

import app.plugin.upgrade.PluginApksQuery;

import java.util.List;

public interface ResultListener {
void onResults(List<PluginApksQuery> results);
}
