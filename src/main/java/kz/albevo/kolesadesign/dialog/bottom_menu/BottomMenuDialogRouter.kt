/*
 * Creates a BottomMenuDialog with the view data stored in its arguments under
 * BOTTOM_MENU_VIEW_DATA_KEY, which the dialog requires in onCreate.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu

import android.os.Bundle

import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData

class BottomMenuDialogRouter {
    fun createDialogFragment(bottomMenuViewData: BottomMenuViewData): BottomMenuDialog {
        return BottomMenuDialog().apply {
            arguments = Bundle().apply {
                putParcelable(BOTTOM_MENU_VIEW_DATA_KEY, bottomMenuViewData)
            }
        }
    }
}
