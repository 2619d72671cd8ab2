@file:JvmName("ChooseTimeBottomSheetDialogKt")

package kz.dalbebex.ui.bottomsheet.choosetime

/**
 * The router writes the arguments under these keys and the dialog reads them back, so both sides
 * must use the same constants.
 */
const val KEY_TITLE = "title"
const val KEY_TIME = "time"
