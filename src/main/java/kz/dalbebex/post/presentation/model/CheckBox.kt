/*
 * A Parameter case for a named checkbox; isChecked is mutable and starts as false.
 */
package kz.dalbebex.post.presentation.model

data class CheckBox(
    val name: String,
    val text: String,
    var isChecked: Boolean = false
) : Parameter()
