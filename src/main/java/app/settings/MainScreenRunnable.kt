/*
 * Runs one of two layout tweaks on the main screen, chosen by mode. Mode 0 gives the settings
 * button a spoken description and a long-click listener. Any other mode makes progressView a
 * square sized to the smaller measured side of its parent. It must run after that parent has been
 * measured, or both sides are 0.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hihonor.devicemanager.R
import com.hihonor.devicemanager.mainscreen.MainScreenActivity
import app.log.HwLog

class MainScreenRunnable(
    val activity: MainScreenActivity,
    val mode: Int
) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                val container = MainScreenActivity.INITIAL_POSITION
                val gear = activity.findViewById<View>(R.id.setting_menu)
                if (null != gear) {
                    // The description is formatted from the button template with the settings page
                    // name filled in.
                    gear.contentDescription = activity.getString(R.string.talkback_speak_button_text, activity.getString(R.string.main_screen_page_settings))
                }
                // Safe call: when the button is absent, nothing is set.
                gear?.setOnLongClickListener(LongClickBlocker())
            }
            else -> {
                val parent = MainScreenActivity.INITIAL_POSITION
                // Assumes progressView sits in a RelativeLayout; other params types throw
                // ClassCastException.
                val params: RelativeLayout.LayoutParams = activity.progressView.layoutParams as RelativeLayout.LayoutParams
                val vg: ViewGroup = activity.progressView.parent as ViewGroup
                // A 1080×720 parent gives a 720×720 progress view.
                val dimension = StrictMath.min(vg.measuredWidth, vg.measuredHeight)
                params.height = dimension
                params.width = dimension
                HwLog.logInfo("MainScreenActivity", "progressView width = " + vg.measuredWidth + ", height = " + vg.measuredHeight)
                activity.progressView.layoutParams = params
            }
        }

    }
}
