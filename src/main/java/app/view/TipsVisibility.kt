package app.view

import android.view.ViewGroup
import app.layout.TipsLayoutUtils

/** Whether a tips container shows a tip. */
val ViewGroup.isTipsVisible: Boolean
    get() = TipsLayoutUtils.hasVisibleChild(this)
