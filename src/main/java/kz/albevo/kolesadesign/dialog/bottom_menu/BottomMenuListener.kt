/*
 * The callback receives the tapped menu action just before the dialog dismisses itself.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu

import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction

interface BottomMenuListener {
    fun onBottomDialogItemClick(item: BottomMenuAction)
}
