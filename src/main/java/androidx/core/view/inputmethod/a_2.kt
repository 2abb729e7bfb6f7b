package androidx.core.view.inputmethod

import com.hihonor.library.widget.RollbackTopGridView
import com.hihonor.uikit.hnbubble.widget.HnBubblePop
import com.hihonor.uikit.hwrecyclerview.widget.DependencyUiAdapter

/**
 * Callback bound to its owner a: the bubble's dismiss listener of a progress chart (HnBubblePop
 * reads a), and the scroll offset source of a grid's scroll-to-top helper.
 */
class a_2(
    @JvmField val a: Any,
) : HnBubblePop.PopDismissListener, DependencyUiAdapter.ScrollOffsetSource {

    override fun getScrollOffset(): Int = RollbackTopGridView.getScrollOffset(a as RollbackTopGridView)
}
