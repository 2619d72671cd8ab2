/*
 * Creates the dialog and stores its four texts in the arguments Bundle, under the keys that the
 * dialog reads back in onViewCreated.
 */
package kz.albevo.kolesadesign.dialog.vertical_buttons_custom_view

import android.os.Bundle

/**
 * The dialog reads the same keys, so renaming a value here changes what it looks up.
 */
const val TITLE_KEY = "title_key"
const val POSITIVE_BUTTON_KEY = "positive_button_key"
const val NEGATIVE_BUTTON_KEY = "negative_button_key"
const val TEXT_KEY = "text_key"

class VerticalButtonsWithViewDialogRouter {

    fun createFragment(
        title: String,
        text: String,
        positiveButtonText: String,
        negativeButtonText: String
    ): VerticalButtonsWithViewDialog {
        val dialog = VerticalButtonsWithViewDialog()
        val args = Bundle()
        args.putString(TITLE_KEY, title)
        args.putString(TEXT_KEY, text)
        args.putString(POSITIVE_BUTTON_KEY, positiveButtonText)
        args.putString(NEGATIVE_BUTTON_KEY, negativeButtonText)
        // Arguments are restored when the fragment is recreated, but the click actions and child
        // view are not.
        dialog.arguments = args
        return dialog
    }

}
