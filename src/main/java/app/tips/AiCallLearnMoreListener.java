/*
 * Click handler for the AI call tip's learn-more link. It records that the tip was seen, tries to
 * open the call content detection screen in the system manager package, then hides the tip and
 * lets the owning AiCallTipsView recompute the container's visibility. The preference is written
 * first, so the tip stays dismissed even if the screen cannot open.
 */
package app.tips;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.common.SharedPreferenceWrapper;
import app.log.HwLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * AI通话内容检测学习更多
 */
public final class AiCallLearnMoreListener implements View.OnClickListener {
    public final AiCallTipsView owner;

    public final HwTextView link;

    public final View tipsView;

    public AiCallLearnMoreListener(AiCallTipsView owner, HwTextView link, View tipsView) {
        this.owner = owner;
        this.link = link;
        this.tipsView = tipsView;
    }

    @Override
    public void onClick(View v) {
        AiCallTipsView this$0 = this.owner;
        HwTextView $link = this.link;
        View $tipsView = this.tipsView;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Setting is_show_call_first to false makes AiCallTipsView.shouldShow skip this tip from
        // now on.
        SharedPreferenceWrapper.putValue(this$0.context, "is_show_call_first", false);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.hihonor.systemmanager",
            "com.hihonor.securitycenter.antifraud.ui.AICallContentDetectActivity"));
        try {
            Context context = $link.getContext();
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.logInfo("TipsView", "AICallContentDetectActivity not found");
        }
        $tipsView.setVisibility(View.GONE);
        this$0.updateVisibility();
    }
}
