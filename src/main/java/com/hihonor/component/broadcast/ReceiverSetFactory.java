/*
 * Shared Function1 that ignores its String argument and returns a new empty ArraySet on every
 * call, just as ActionSetFactory does.
 */
package com.hihonor.component.broadcast;

import android.util.ArraySet;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ReceiverSetFactory extends Lambda implements Function1 {
    public static final ReceiverSetFactory INSTANCE = new ReceiverSetFactory();

    public ReceiverSetFactory() {
        super(1);
    }

    public final Object invoke(Object obj) {
        String action = (String) obj;
        return new ArraySet();
    }
}
