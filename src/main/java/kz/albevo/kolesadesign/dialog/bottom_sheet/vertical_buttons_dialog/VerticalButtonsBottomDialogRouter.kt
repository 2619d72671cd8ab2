/*
 * Creates a VerticalButtonsBottomDialog and passes its title and button list through fragment
 * arguments, under the same keys that the dialog reads in unpackArguments.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog

import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler.VerticalButtonsItemsListener

/**
 * These keys are shared with VerticalButtonsBottomDialog.unpackArguments, so renaming one means
 * changing both sides.
 */
const val BUTTON_DATA_KEY = "button_data"
const val TITLE_KEY = "title"

class VerticalButtonsBottomDialogRouter {
    fun createFragment(
        title: String,
        buttonDataList: List<ButtonData>,
        listener: VerticalButtonsItemsListener
    ): BottomSheetDialogFragment {
        // The listener goes in through the constructor because it is not stored in the arguments
        // Bundle.
        val fragment = VerticalButtonsBottomDialog(listener)
        val arguments = Bundle().apply {
            putString(TITLE_KEY, title)
            // putParcelableArrayList takes an ArrayList, so the list is copied into one.
            putParcelableArrayList(BUTTON_DATA_KEY, ArrayList(buttonDataList))
        }
        fragment.arguments = arguments
        return fragment
    }
}
