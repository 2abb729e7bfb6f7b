/*
 * Holds optional localized text lists for three score bands named 60_75, 75_90 and 90_100.
 */
package com.hihonor.devicemanager.festival.bean

data class OneClickOptimizationTextResource(
    val score60_75: List<MultipleLanguageString>?,
    val score75_90: List<MultipleLanguageString>?,
    val score90_100: List<MultipleLanguageString>?,
)
