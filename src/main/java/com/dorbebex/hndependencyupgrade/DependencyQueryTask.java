/*
 * Runnable that hands a prepared dependency list to the result listener of a NotifyQueryInfo, on
 * whichever thread runs it.
 */
package com.dorbebex.hndependencyupgrade;

import java.util.ArrayList;
import java.util.List;

public final class DependencyQueryTask implements Runnable
{
    public final NotifyQueryInfo queryInfo;

    public final List dependencies;

    public DependencyQueryTask(NotifyQueryInfo notifyQueryInfo, ArrayList list)
    {
        queryInfo = notifyQueryInfo;
        dependencies = list;
    }

    @Override
    public final void run()
    {
        queryInfo.listener.onResults(dependencies);
    }
}
