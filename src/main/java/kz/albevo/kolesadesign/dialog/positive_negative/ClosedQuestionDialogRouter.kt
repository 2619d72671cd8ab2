/*
 * Creates a ClosedQuestionDialog with its title and two button labels stored as strings in its
 * arguments. They are saved under the keys declared below, which the dialog reads in
 * onViewCreated.
 */
package kz.albevo.kolesadesign.dialog.positive_negative

import android.os.Bundle

const val TITLE_KEY = "title_key"
const val POSITIVE_BUTTON_KEY = "positive_button_key"
const val NEGATIVE_BUTTON_KEY = "negative_button_key"

class ClosedQuestionDialogRouter {
    fun createFragment(title: String, positiveButtonText: String, negativeButtonText: String): ClosedQuestionDialog {
        val dialog = ClosedQuestionDialog()

        val bundle = Bundle()
        bundle.putString(TITLE_KEY, title)
        bundle.putString(POSITIVE_BUTTON_KEY, positiveButtonText)
        bundle.putString(NEGATIVE_BUTTON_KEY, negativeButtonText)

        dialog.arguments = bundle

        return dialog
    }
}
