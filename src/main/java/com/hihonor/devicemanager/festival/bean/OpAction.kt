/*
 * Closed set of three action variants: an image with a string resource, or danmaku and one-click
 * optimization texts; a when over them needs no else branch.
 */
package com.hihonor.devicemanager.festival.bean

sealed class OpAction {
    data class Image(val actionName: String?, val imageType: String?, val resources: String?) : OpAction()
    data class DanmakuText(val actionName: String?, val resources: DanmakuTextResource?) : OpAction()
    data class OneClickOptimizationText(val actionName: String?, val resources: OneClickOptimizationTextResource?) : OpAction()
}
