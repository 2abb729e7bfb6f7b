/*
 * Shared Function1 that ignores the action key and returns a new empty ArraySet; register hands
 * INSTANCE to ArraySetMapper for computeIfAbsent.
 */
package com.hihonor.component.broadcast;

import android.util.ArraySet;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ActionSetFactory extends Lambda implements Function1 {
    public static final ActionSetFactory INSTANCE = new ActionSetFactory();

    public ActionSetFactory() {
        super(1);
    }

    public final Object invoke(Object obj) {
        String action = (String) obj;
        return new ArraySet();
    }
}
