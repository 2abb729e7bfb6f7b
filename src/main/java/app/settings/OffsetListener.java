/*
 * Records appbar offset changes into the owning fragment. Only events of type 0 are kept, and they
 * store the offset in scrollOffset, which ScrollStateProvider reads when reporting expanded
 * status. Other types and the flag are ignored.
 */
package app.settings;

import com.hihonor.android.widget.appbar.HwExpandedAppbarController;

import kotlin.jvm.internal.Intrinsics;

public final class OffsetListener implements HwExpandedAppbarController.OnOffsetChangeListener {
    public final MainEmbeddingFragment owner;

    public OffsetListener(MainEmbeddingFragment mainEmbeddingFragment) {
        this.owner = mainEmbeddingFragment;
    }

    @Override // com.hihonor.android.widget.appbar.HwExpandedAppbarController.OnOffsetChangeListener
    public final void onOffsetChange(int type, int offset, boolean flag) {
        MainEmbeddingFragment mainEmbeddingFragment = this.owner;
        Intrinsics.checkNotNullParameter(mainEmbeddingFragment, "this$0");
        if (type == 0) {
            mainEmbeddingFragment.scrollOffset = offset;
        }
    }
}
