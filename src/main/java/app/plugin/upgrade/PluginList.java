/*
 * Pairs a count, which is -1 until set, with a raw list of items.
 */
package app.plugin.upgrade;

import java.util.ArrayList;

public final class PluginList {

    public int count = -1;

    public ArrayList items = new ArrayList();
}
