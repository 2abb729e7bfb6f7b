/*
 * Holds the state of one dependency query: the listener and handler that receive results, the list
 * of dependencies to query, and maps of per-package results. setDependencyList replaces the list
 * and records in queryState which query mode applies.
 */
package com.dorbebex.hndependencyupgrade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.plugin.upgrade.PluginQueryResult;
import callback.ResultListener;
import app.upgradecheck.QueryCompleteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotifyQueryInfo
{
    /**
     * A final list whose contents setDependencyList replaces, so references to it stay valid
     * across calls.
     */
    public final ArrayList dependencyList = new ArrayList<>();

    public Context context;

    public ResultListener listener = null;

    public Handler handler = null;

    public HashMap<String, List<PluginQueryResult>> dependencyListMap = new HashMap<>();

    public HashMap<String, PluginQueryResult> pendingInfoMap = new HashMap<>();

    public QueryListener callback = null;

    /**
     * -1 until setDependencyList runs; then 1 when an update channel is defined and 2 when it is
     * not.
     */
    public int queryState = -1;

    public NotifyQueryInfo(QueryCompleteCallback completeCallback, Handler queryHandler, Context appContext)
    {
        listener = completeCallback;
        handler = queryHandler;
        context = appContext;
        Log.i("NotifyQueryInfo", "NotifyQueryInfo constructor end");
    }

    public final void setDependencyList(ArrayList list, boolean isDefineUpdateChannel)
    {
        Log.i("NotifyQueryInfo", android.support.v4.media.StringConcat.builder("setQueryDependencyList :").append(list.size())
                .append(",isDefineUpdateChannel :").append(isDefineUpdateChannel).toString());
        // Clearing first leaves exactly the new entries, duplicates kept as given; the argument
        // must not be null, because its size is logged before this.
        dependencyList.clear();
        dependencyList.addAll(list);
        if (isDefineUpdateChannel)
        {
            queryState = 1;
        }
        else
        {
            queryState = 2;
        }
    }

    public interface QueryListener
    {
    }
}
