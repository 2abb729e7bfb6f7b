/*
 * Links a BubbleWindow to its HnBubblePop so the window's dismiss can reach the bubble.
 */
package com.hihonor.uikit.hnbubble.widget;

public final class PopDismissBridge implements BubbleWindow.DismissListener {

    public final HnBubblePop pop;

    public PopDismissBridge(HnBubblePop hnBubblePop) {
        this.pop = hnBubblePop;
    }
}
