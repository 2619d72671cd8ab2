/*
 * Receives the chosen hour and minute, each passed as a string.
 */
package kz.dalbebex.ui.bottomsheet.choosetime

fun interface ChooseTimeBottomSheetCallback {
    fun onTimeChosen(
        hour: String,
        minute: String,
    )
}
