/*
 * A Parameter case for one text input with Android input settings, which default to single-line
 * plain text with a Done action. text, errorText, isAutoCompleted and formatter are var, so the
 * entry is changed in place. Because it is a data class, those changes also change equals and
 * hashCode, and formatter is compared by reference.
 */
package kz.dalbebex.post.presentation.model

import android.text.Editable
import android.text.InputType
import android.view.inputmethod.EditorInfo

data class TextField(
    val name: String,
    val label: String,
    val isRequired: Boolean = false,
    var text: String? = null,
    val hint: String? = null,
    val infoText: String? = null,
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    val maxLines: Int = 1,
    val imeAction: Int = EditorInfo.IME_ACTION_DONE,
    var errorText: String? = null,
    var isAutoCompleted: Boolean = false,
    var formatter: ((Editable) -> Unit)? = null
) : Parameter()
