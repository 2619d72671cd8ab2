/*
 * Click callback for the vertical-buttons list, given the row's adapter position.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler

fun interface VerticalButtonsItemsListener {
    fun onBottomDialogButtonClicked(position: Int)
}
