/*
 * Holds three optional lists of localized strings, one per danmaku category.
 */
package com.hihonor.devicemanager.festival.bean

data class DanmakuTextResource(
    val security: List<MultipleLanguageString>?,
    val clean: List<MultipleLanguageString>?,
    val scamProtect: List<MultipleLanguageString>?,
)
