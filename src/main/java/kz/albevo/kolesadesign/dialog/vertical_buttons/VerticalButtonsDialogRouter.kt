/*
 * Packs the dialog's texts into arguments under the keys that VerticalButtonsDialog reads; these
 * keys have the same values as the tooltip package's keys but are separate declarations.
 */
package kz.albevo.kolesadesign.dialog.vertical_buttons

import android.os.Bundle

const val TITLE_KEY = "title_key"
const val TEXT_KEY = "text_key"
const val POSITIVE_BUTTON_KEY = "positive_button_key"
const val NEGATIVE_BUTTON_KEY = "negative_button_key"
const val EMPTY_STRING = ""

class VerticalButtonsDialogRouter {
    /**
     * text defaults to EMPTY_STRING, which hides the dialog's text view; callers must use named
     * arguments to skip it, because the parameters after it have no defaults.
     */
    fun createFragment(
        title: String,
        text: String = EMPTY_STRING,
        positiveButtonText: String,
        negativeButtonText: String
    ) = VerticalButtonsDialog().apply {
        arguments = Bundle().apply {
            putString(TITLE_KEY, title)
            putString(TEXT_KEY, text)
            putString(POSITIVE_BUTTON_KEY, positiveButtonText)
            putString(NEGATIVE_BUTTON_KEY, negativeButtonText)
        }
    }
}
