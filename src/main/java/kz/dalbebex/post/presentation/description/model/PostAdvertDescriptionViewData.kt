/*
 * Immutable screen state; value is null when no description is stored.
 */
package kz.dalbebex.post.presentation.description.model

import kz.dalbebex.ui.widget.forms.TextInputViewData

data class PostAdvertDescriptionViewData(
    val title: String,
    val textInputViewData: TextInputViewData,
    val value: String?,
)
