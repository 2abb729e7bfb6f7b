package com.hihonor.component.broadcast;

import android.util.ArraySet;

import function.Function1;

import runtime.LambdaBase;

public final class ActionSetFactory extends LambdaBase implements Function1 {
    public static final ActionSetFactory INSTANCE = new ActionSetFactory();

    public ActionSetFactory() {
        super(1);
    }

    /**
     * Ignores the action and returns a new, empty set. register uses it to create an action's
     * notifier set on first use.
     */
    public final Object invoke(Object obj) {
        String action = (String) obj;
        return new ArraySet();
    }
}
