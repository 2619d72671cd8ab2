/*
 * Hides the button with GONE for null or empty text, and otherwise shows it with that text as a
 * Default title.
 */
package kz.albevo.compose.kolesadesign.buttons

import android.view.View
import kz.albevo.compose.kolesadesign.buttons.model.ButtonContent

fun DefaultButtonView.setTextAndVisibility(textToSet: String?) {
    if (textToSet.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        content = ButtonContent.Default(title = textToSet)
    }
}
