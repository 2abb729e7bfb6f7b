/*
 * Owns the tips container and builds the tip chain by making the AI call tip the parent of the
 * face and audio tip. refresh clears the container, asks the chain whether anything should show,
 * sets the container's visibility from that answer, then notifies its listener.
 */
package app.tips;

import android.view.View;
import android.view.ViewGroup;

/**
 * 提醒组件控制器
 */
public final class TipsController {
    public ViewGroup container;

    public FaceAudioTipsView faceTips;

    public AiCallTipsView aiCallTips;

    public TipsController.TipsUpdateListener listener;

    public TipsController(ViewGroup container) {
        this.container = container;
        this.faceTips = new FaceAudioTipsView(container);
        this.aiCallTips = new AiCallTipsView(this.container);
        this.faceTips.parent = this.aiCallTips;
    }

    public final void refresh() {
        this.container.removeAllViews();
        this.container.setVisibility(this.faceTips.shouldShow() ? View.VISIBLE : View.GONE);
        TipsController.TipsUpdateListener tipsListener = this.listener;
        if (tipsListener != null) {
            tipsListener.onTipsChanged();
        }
    }

    public interface TipsUpdateListener {
        void onTipsChanged();
    }
}
