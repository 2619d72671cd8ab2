/*
 * Arrow rotations in degrees for expanded and collapsed district rows.
 */
@file:JvmName("SelectDistrictViewHolderKt")

package kz.dalbebex.region.ui.newSelect.district.ui.adapter

internal const val ARROW_OPENED_STATE_ROTATION = 90f

internal const val NO_ROTATION = 0f
