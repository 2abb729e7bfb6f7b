/*
 * Delivers a background result on the main thread: a selects the case, and b and c carry the
 * target and the value, with their roles swapped in case 5; a code with no branch does nothing.
 */
package androidx.core.content.res

import app.home.HarassmentEntry
import app.home.HomeEntry
import app.home.NetworkEntry
import app.home.PowerEntry
import app.home.StartupEntry
import app.home.StorageCleanEntry
import app.home.VirusScanEntry
import app.update.UpdateProgressDialog
import app.upgrade.model.AppInfoCallback
import app.upgrade.model.AppResponseInfo
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.jvm.internal.Ref

/**
 * Main-thread part of a background task, chosen by a: shows a result on a card, a dialog or a
 * callback.
 */
class MainThreadUpdate(
    val a: Int,
    val b: Any?,
    val c: Any?,
) : Runnable {

    override fun run() {
        when (a) {
            3 -> (b as HarassmentEntry).summaryView?.text = c as String?
            4 -> showSummary(b as NetworkEntry, b.summaryView, (c as Ref.ObjectRef<*>).element as String?)
            5 -> showSummary(c as PowerEntry, c.summaryView, b as String?)
            6 -> showSummary(b as StartupEntry, b.summaryView, (c as Ref.ObjectRef<*>).element as String?)
            7 -> showSummary(b as StorageCleanEntry, b.summaryView, c as String?)
            8 -> (b as VirusScanEntry).summaryView?.text = c as String?
            10 -> (b as UpdateProgressDialog).messageView?.text = c as String?
            12 -> (b as AppInfoCallback).onAppInfo(c as AppResponseInfo?)
        }
    }

    /**
     * Unlike cases 3 and 8, this also stores the text on the entry and tells its listener; a null
     * view skips only the display.
     */
    private fun showSummary(entry: HomeEntry, view: HwTextView?, des: String?) {
        view?.text = des
        entry.summary = des
        entry.listener?.onTextChanged(des)
    }
}
