package androidx.core.view.inputmethod

import com.hihonor.library.widget.RollbackTopGridView
import com.hihonor.uikit.hnbubble.widget.HnBubblePop
import com.hihonor.uikit.hwrecyclerview.widget.DependencyUiAdapter

/**
 * Callback bound to its owner: the bubble's dismiss listener of a progress chart (HnBubblePop
 * reads owner), and the scroll offset source of a grid's scroll-to-top helper.
 */
class OwnerCallback(
    @JvmField val owner: Any,
) : HnBubblePop.PopDismissListener, DependencyUiAdapter.ScrollOffsetSource {

    override fun getScrollOffset(): Int = RollbackTopGridView.getScrollOffset(owner as RollbackTopGridView)
}
