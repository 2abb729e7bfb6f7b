/*
 * Holds the shared split settings for activity embedding and builds split pair rules from them. A
 * single instance is created lazily through SplitRuleConfigProvider and exposed by instance. It
 * carries filter sets grouped by role, plus the default split attributes that every built rule
 * uses. mainSplitAttrs must be assigned before createSplitPairRule is called, or that call throws.
 */
package app.embedding;

import android.content.Context;

import androidx.window.embedding.EmbeddingAspectRatio;
import androidx.window.embedding.SplitAttributes;
import androidx.window.embedding.SplitPairRule;
import androidx.window.embedding.SplitRule;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

import app.core.CommonUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SplitRuleConfig {
    public static final Lazy instance = LazyKt.lazy(SplitRuleConfigProvider.INSTANCE);
    public static final EmbeddingAspectRatio maxAspectRatioInPortrait = SplitRule.SPLIT_MAX_ASPECT_RATIO_PORTRAIT_DEFAULT;
    public final Context context = CommonUtils.appContext;

    public final HashSet primaryFilters = new HashSet<>();

    public final HashSet secondaryFilters = new HashSet<>();

    public final HashSet placeholderFilters = new HashSet<>();

    public final HashSet expandedFilters = new HashSet<>();

    public SplitAttributes mainSplitAttrs;

    /**
     * A built rule splits only when the window is at least 600 dp wide and at least 560 dp in its
     * smallest width. In portrait it also splits only up to the library's default aspect-ratio
     * limit. filters decides which activity pairs the rule covers, and the two finish behaviours
     * decide whether closing one side closes the other.
     */
    public final SplitPairRule createSplitPairRule(boolean clearTop, SplitRule.FinishBehavior finishPrimaryWithSecondary, SplitRule.FinishBehavior finishSecondaryWithPrimary, HashSet filters) {
        SplitPairRule.Builder builder = new SplitPairRule.Builder(filters);
        SplitAttributes splitAttributes = this.mainSplitAttrs;
        if (splitAttributes != null) {
            SplitPairRule build = builder.setDefaultSplitAttributes(splitAttributes).setMinWidthDp(600).setMinSmallestWidthDp(560).setMaxAspectRatioInPortrait(maxAspectRatioInPortrait).setFinishPrimaryWithSecondary(finishPrimaryWithSecondary).setFinishSecondaryWithPrimary(finishSecondaryWithPrimary).setClearTop(clearTop).build();
            return build;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainSplitAttrs");
        throw null;
    }
}
