/*
 * Puts the view data as a parcelable under INFO_VIEW_DIALOG_DATA_KEY in a new InfoViewDialog's
 * arguments, where onViewCreated reads it back.
 */
package kz.dalbebex.ui.dialog.infoviewdialog

import android.os.Bundle

const val INFO_VIEW_DIALOG_DATA_KEY = "info_view_dialog_data"

class InfoViewDialogRouter() {

    fun createFragment(infoViewDialogViewData: InfoViewDialogViewData): InfoViewDialog {
        val fragment = InfoViewDialog()
        val args = Bundle()
        args.putParcelable(INFO_VIEW_DIALOG_DATA_KEY, infoViewDialogViewData)
        fragment.arguments = args
        return fragment
    }

}
