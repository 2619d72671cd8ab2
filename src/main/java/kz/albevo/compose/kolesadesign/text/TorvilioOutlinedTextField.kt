/*
 * Wraps Material's OutlinedTextField with the design system's text, cursor, border and placeholder
 * colours. The text is hoisted: the field shows only query, so the caller must feed the value from
 * onQueryChanged back into query, or typed characters disappear on the next recomposition.
 */
package kz.albevo.compose.kolesadesign.text

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioBlackPrimary40
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioGreyLightest
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioTextPrimary

/**
 * Outlined text field of the design system: [query] is shown and every edit goes to
 * [onQueryChanged]; [placeholder] shows while the text is empty.
 */
@Composable
fun TorvilioOutlinedTextField(
    modifier: Modifier = Modifier,
    query: String,
    onQueryChanged: (String) -> Unit,
    singleLine: Boolean = false,
    placeholder: String? = null,
) {
    // A null placeholder passes no slot at all; otherwise the string is wrapped in a Text lambda.
    // Colours not listed here, such as the error and disabled ones, keep the
    // outlinedTextFieldColors defaults.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChanged,
        modifier = modifier,
        singleLine = singleLine,
        placeholder = placeholder?.let { text -> { Text(text = text) } },
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.torvilioTextPrimary,
            cursorColor = Color.torvilioPrimaryBlue,
            focusedBorderColor = Color.torvilioPrimaryBlue,
            unfocusedBorderColor = Color.torvilioGreyLightest,
            placeholderColor = Color.torvilioBlackPrimary40,
        ),
    )
}
