/*
 * A Parameter case for a named select; value and showError change in place, while parentId and
 * isRequired are fixed.
 */
package kz.dalbebex.post.presentation.model

data class Select(
    val name: String,
    val label: String,
    val parentId: String? = null,
    var value: String? = null,
    val isRequired: Boolean = false,
    var showError: Boolean = false
) : Parameter()
