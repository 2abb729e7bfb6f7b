package androidx.core.content.res

import android.view.View
import app.home.AppToolBoxEntry
import app.home.RedTip
import app.update.dialog.DependencyDialogManager
import blur.PatternHelper

/**
 * Main-thread part of a background task that carries one int, chosen by b: badge counts, a
 * scroll remainder, the download progress.
 */
class MainThreadIntUpdate(
    val a: Int,
    val b: Int,
    val c: Any?,
) : Runnable {

    override fun run() {
        when (b) {
            1 -> showBadge((c as AppToolBoxEntry).redTipHelper)
            2 -> showBadge(c as RedTip)
            3 -> PatternHelper.scrollViewBy(a, c as View)
            5 -> DependencyDialogManager.updateProgress(a)
        }
    }

    private fun showBadge(redTip: RedTip) {
        redTip.badgeCount = a
        redTip.updateVisibility()
    }
}
