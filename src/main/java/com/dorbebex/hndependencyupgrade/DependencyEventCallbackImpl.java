/*
 * Holds a DependencyController reference for a NotifyQueryInfo.QueryListener implementation, and
 * defines no methods of its own.
 */
package com.dorbebex.hndependencyupgrade;

public final class DependencyEventCallbackImpl implements NotifyQueryInfo.QueryListener {
    public final DependencyController controller;

    public DependencyEventCallbackImpl(DependencyController controller) {
        this.controller = controller;
    }
}
