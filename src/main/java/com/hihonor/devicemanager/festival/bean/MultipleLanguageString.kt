/*
 * Holds one text in several locale variants and returns the variant matching a language, country
 * and script.
 */
package com.hihonor.devicemanager.festival.bean

data class MultipleLanguageString(
    val values_bo_rCN: String?,
    val values_ug: String?,
    val values_zh_rCN: String?,
    val values_zh_rHK: String?,
    val values_zh_rTW: String?,
    val values: String?
) {

    // Picks the variant for the given locale; unknown languages fall back to the default values.
    fun getStringByLocale(language: String, country: String, script: String): String? {
        // Matching is exact and case-sensitive, and a null variant is returned as is, with no
        // fallback to values.
        when (language) {
            "zh" -> {
                // Only script Hant picks the traditional variants: zh/TW/Hant gives values_zh_rTW,
                // zh/MO/Hant gives values_zh_rHK, and zh/TW with an empty script gives
                // values_zh_rCN.
                return if (script == "Hant") {
                    if (country == "TW") {
                        values_zh_rTW
                    } else {
                        values_zh_rHK
                    }
                } else {
                    values_zh_rCN
                }
            }

            "bo" -> {
                return values_bo_rCN
            }

            "ug" -> {
                return values_ug
            }

            else -> {
                return values
            }
        }
    }
}
