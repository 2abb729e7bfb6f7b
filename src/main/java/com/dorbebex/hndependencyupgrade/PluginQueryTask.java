/*
 * Runs a plugin update query against the PluginUpdateManager of an OtaPluginUpgrade. It first
 * stores a fresh AppPluginQueryCallback on the manager and then passes that same callback to the
 * query. Both the result and any error status therefore end in OtaPluginUpgrade.sendQueryResult,
 * under the context's package name.
 */
package com.dorbebex.hndependencyupgrade;

import com.hihonor.android.app.pluginmanager.AppPluginInfo;
import com.hihonor.android.app.pluginmanager.AppPluginQueryCallback;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;


public final class PluginQueryTask implements Runnable
{
    public final OtaPluginUpgrade manager;

    public final boolean queryAll;

    public final List packageList;

    public PluginQueryTask(OtaPluginUpgrade otaUpgrade, ArrayList list)
    {
        manager = otaUpgrade;
        // The only constructor fixes queryAll to false, so run always queries the updatable
        // plugins of packageList.
        queryAll = false;
        packageList = list;
    }

    @Override
    public final void run()
    {
        // Setting the callback before querying lets getQueryCallback below return it; a second run
        // replaces the previous callback on the manager.
        OtaPluginUpgrade.setQueryCallback(manager, new AppPluginQueryCallback()
        {
            @Override
            public final void onResult(int taskId, List<AppPluginInfo> list)
            {
                Log.i("OtaPluginUpgrade", android.support.v4.media.StringConcat.builder("onResult,plugins:")
                        .append(list.isEmpty() ? "AppPluginInfo is null" : "AppPluginInfo is not null").toString());
                for (AppPluginInfo appPluginInfo : list)
                {
                    Log.i("OtaPluginUpgrade", android.support.v4.media.StringConcat.builder("onResult,plugins:")
                            .append(appPluginInfo.pluginName).append(",detailInfo:").append(appPluginInfo).toString());
                }

                // -99 is passed as status, but sendQueryResult ignores status on the success path.
                OtaPluginUpgrade.sendQueryResult(manager, true, list, -99, OtaPluginUpgrade.getContext(manager).getPackageName());
            }

            @Override
            public final void onStatus(int taskId, int status, String message)
            {
                super.onStatus(taskId, status, message);
                Log.i("OtaPluginUpgrade", "onStatus,taskId:" + taskId + ",status:" + status + ",message:" + message);
                // A status callback counts as a failed query; null is passed as the list because
                // the failure path never reads it.
                OtaPluginUpgrade.sendQueryResult(manager, false, null, status, OtaPluginUpgrade.getContext(manager).getPackageName());
            }
        });

        if (queryAll)
        {
            OtaPluginUpgrade.getUpdateManager(manager).queryAllAvailablePluginInfos(OtaPluginUpgrade.getQueryCallback(manager));
        }
        else
        {
            OtaPluginUpgrade.getUpdateManager(manager).queryUpdatablePluginInfos(packageList, OtaPluginUpgrade.getQueryCallback(manager));
        }
    }
}
