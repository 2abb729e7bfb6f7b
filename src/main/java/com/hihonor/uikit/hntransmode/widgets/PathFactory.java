/*
 * Gives a new empty Path on every invoke and serves as the lazy initializer for the layout's
 * outline path.
 */
package com.hihonor.uikit.hntransmode.widgets;

import android.graphics.Path;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PathFactory extends Lambda implements Function0 {

    public static final PathFactory INSTANCE = new PathFactory();

    public PathFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Path();
    }
}
