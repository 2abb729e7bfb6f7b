/*
 * Base for tips that share one container and its context; each subclass decides in shouldShow
 * whether to show, and the parent link chains tips together.
 */
package app.tips;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/**
 * 提醒组件父类
 */
public abstract class TipsView {
    public final Context context;

    public ViewGroup container;

    public TipsController.TipsUpdateListener listener;

    public TipsView parent;

    public TipsView(ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        this.context = context;
    }

    public abstract boolean shouldShow();

    public final void updateVisibility() {
        // 仅当后续提醒仍需显示时保留容器
        TipsView tipsView = this.parent;
        ViewGroup viewGroup = this.container;
        // i starts at 8 and becomes 0 only when a parent exists and its shouldShow returns true,
        // so a null parent always gives 8. Calling the parent's shouldShow may inflate the
        // parent's tip into the container as a side effect.
        int i = 8;
        if (tipsView != null ? tipsView.shouldShow() : false) {
            i = 0;
        }
        viewGroup.setVisibility(i);
        TipsController.TipsUpdateListener tipsUpdateListener = this.listener;
        if (tipsUpdateListener != null) {
            tipsUpdateListener.onTipsChanged();
        }
    }
}
