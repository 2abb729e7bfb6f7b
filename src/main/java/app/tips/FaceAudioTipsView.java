/*
 * Shows the face and audio fraud detection tip while the is_show_first preference is still true
 * and the device reports face or audio detection support. When shown, the tip is inflated into the
 * container with both buttons wired to TipsActionListener: action 0 for learn more and 1 for
 * dismiss. Otherwise the result comes from its parent tip, which TipsController sets to the
 * AiCallTipsView.
 */
package app.tips;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.common.SharedPreferenceWrapper;
import app.log.HwLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * 人脸与音频防诈检测提醒
 */
public final class FaceAudioTipsView extends TipsView {
    public FaceAudioTipsView(ViewGroup container) {
        super(container);
    }

    @Override
    public final boolean shouldShow() {
        String message;
        boolean bool;
        Boolean value = (Boolean) SharedPreferenceWrapper.getValue(this.context, "is_show_first", Boolean.TRUE);
        if (!value) {
            message = "inflateTipsView: shouldn't show tips";
            HwLog.logDebug("TipsView", message);
            bool = false;
        } else {
            Context context = this.context;
            Intrinsics.checkNotNullParameter(context, "context");

            // These reads pass a default of 0, so a missing setting counts as unsupported; either
            // setting above zero is enough.
            if (Settings.Secure.getInt(context.getContentResolver(), "face_fraud_detection_support", 0) > 0
                || Settings.Secure.getInt(context.getContentResolver(), "audio_fraud_detection_support", 0) > 0) {
                bool = true;
            } else {
                message = "ai detection not supported";
                HwLog.logDebug("TipsView", message);
                bool = false;
            }
        }

        if (bool) {
            View tipsView = LayoutInflater.from(context)
                .inflate(R.layout.layout_aigc_tips, container, false);
            HwTextView tvLearnMore = (HwTextView) tipsView.findViewById(R.id.tv_learn_more);
            int i = 0;
            tvLearnMore.setOnClickListener(new TipsActionListener(this, tipsView, i));
            HwTextView tvKnow = (HwTextView) tipsView.findViewById(R.id.tv_knew);
            tvKnow.setOnClickListener(new TipsActionListener(this, tipsView, 1));
            container.addView(tipsView);
        }
        // When this tip is shown, the parent is not evaluated, so its tip is not inflated in the
        // same pass.
        return bool || (parent != null && parent.shouldShow());
    }
}
