/*
 * Builds an ActionDialogFragment with its three texts in the argument bundle, where the fragment
 * reads them in onViewCreated and from which the system can restore them when it recreates the
 * fragment.
 */
package kz.dalbebex.ui.dialog.action

import android.os.Bundle

const val ARG_ACTION_DIALOG_TITLE = "ARG_ACTION_DIALOG_TITLE"
const val ARG_ACTION_DIALOG_DESCRIPTION = "ARG_ACTION_DIALOG_DESCRIPTION"
const val ARG_ACTION_DIALOG_BUTTON_TITLE = "ARG_ACTION_DIALOG_BUTTON_TITLE"

class ActionDialogRouter() {

    fun createFragment(
        title: String,
        description: String,
        actionButtonTitle: String,
    ): ActionDialogFragment {
        val fragment = ActionDialogFragment()
        val args = Bundle()
        args.putString(ARG_ACTION_DIALOG_TITLE, title)
        args.putString(ARG_ACTION_DIALOG_DESCRIPTION, description)
        args.putString(ARG_ACTION_DIALOG_BUTTON_TITLE, actionButtonTitle)
        fragment.arguments = args
        return fragment
    }
}
