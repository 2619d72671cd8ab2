/*
 * Holds the bottom sheet's view tag, its delayed-close time and its dim level.
 */
@file:JvmName("NpsBottomSheetDialogFragmentKt")

package kz.albevo.nps.presentation.bottomdialog

const val NPS_BOTTOM_SHEET_FRAGMENT_TAG = "nps_bottom_fragment_sheet"

internal const val NPS_DIALOG_CLOSE_DELAY = 5000L

internal const val DEFAULT_DIM_ALPHA = 0.5f
