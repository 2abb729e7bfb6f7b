/*
 * Groups a version, description, start and end date strings, and a non-null action list.
 */
package com.hihonor.devicemanager.festival.bean

data class FestivalDecorationObject(
    val version: String?,
    val opDes: String?,
    val startDate: String?,
    val endDate: String?,
    val opActions: List<OpAction>,
)
