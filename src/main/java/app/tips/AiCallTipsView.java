/*
 * Decides whether to show the AI call detection tip and, when it should, inflates it into the
 * shared container with its link and dismiss handlers. The tip needs a non-tablet device,
 * accessibility enabled, the is_show_call_first preference still true, the scam detection switch
 * not set to 1, and call content detection support above zero. The result is also true when the
 * parent tip says it should show, so a caller gets one answer for the whole chain.
 */
package app.tips;

import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.accessibility.AccessibilityUtil;
import app.common.HiEventReporter;
import app.common.SharedPreferenceWrapper;
import app.embedding.EmbeddingClickListener;
import app.log.HwLog;
import app.pager.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * AI通话检测提醒
 */
public final class AiCallTipsView extends TipsView {
    public AiCallTipsView(ViewGroup container) {
        super(container);
        Intrinsics.checkNotNullParameter(container, "container");
    }

    @Override
    public final boolean shouldShow() {
        boolean inflateContentDetectTips;
        // Each check fails closed: a tablet, disabled accessibility, or a missing secure setting
        // all mean no tip.
        if (!DeviceUtils.isTablet() && AccessibilityUtil.isAccessibilityEnabled()) {
            // The default is TRUE, so a device that never stored the flag shows the tip until a
            // learn-more click clears it.
            Boolean value = (Boolean) SharedPreferenceWrapper
                .getValue(context, "is_show_call_first", Boolean.TRUE);
            if (!value) {
                HwLog.logDebug("TipsView", "inflateTipsView: shouldn't show tips");
                inflateContentDetectTips = false;
            } else {
                Intrinsics.checkNotNullParameter(context, "context");
                boolean scamDetectSwitchOpen;
                try {
                    scamDetectSwitchOpen = Settings.Secure.getInt(context.getContentResolver(),
                        "ai_call_content_scam_detect_switch") == 1;
                } catch (Settings.SettingNotFoundException e) {
                    HwLog.logError("AigcUtils", "SettingNotFoundException occur.");
                    scamDetectSwitchOpen = false;
                }
                // A switch value of 1 means detection is already on, so the tip is not offered.
                if (scamDetectSwitchOpen) {
                    HwLog.logDebug("TipsView", "ai call detection  supported");
                    inflateContentDetectTips = false;
                } else {
                    Intrinsics.checkNotNullParameter(context, "context");
                    try {
                        // A missing setting throws SettingNotFoundException here instead of
                        // returning a default, and the catch turns that into false.
                        inflateContentDetectTips = Settings.Secure.getInt(context.getContentResolver(),
                            "call_content_detection_support") > 0;
                    } catch (Settings.SettingNotFoundException e) {
                        HwLog.logError("AigcUtils", "SettingNotFoundException occur.");
                        inflateContentDetectTips = false;
                    }
                }
            }
        } else {
            inflateContentDetectTips = false;
        }
        // Each time shouldShow passes, it adds a new view to the container; TipsController.refresh
        // clears the container before calling it.
        if (inflateContentDetectTips) {
            View tipsView = LayoutInflater.from(context)
                .inflate(R.layout.layout_aigc_tips, container, false);
            if (tipsView != null) {
                HwTextView tvTitle = (HwTextView) tipsView.findViewById(R.id.tv_aigc_title);
                tvTitle.setText(context.getString(R.string.aigc_call_tips_title));
                HwTextView tvDesc = (HwTextView) tipsView.findViewById(R.id.tv_aigc_desc);
                tvDesc.setText(context.getString(R.string.aigc_call_tips_desc));
                HwTextView tvLearnMore = (HwTextView) tipsView.findViewById(R.id.tv_learn_more);
                tvLearnMore.setText(context.getString(R.string.aigc_call_tips_more));
                tvLearnMore.setOnClickListener(new AiCallLearnMoreListener(this, tvLearnMore, tipsView));
                HwTextView tvKnow = (HwTextView) tipsView.findViewById(R.id.tv_knew);
                tvKnow.setText(context.getString(R.string.aigc_call_tips_knew));
                tvKnow.setOnClickListener(new EmbeddingClickListener(1, this, tipsView));
                container.addView(tipsView);
            }
            // The event is reported once per inflation, including when inflate returned null.
            HiEventReporter.reportDefaultReason(context);
        }
        // Because of the short-circuit, the parent is asked only when this tip is not shown.
        return inflateContentDetectTips || (parent != null && parent.shouldShow());
    }
}
