/*
 * Holds one key/value query pair; every other field defaults to null or false when omitted.
 */
package kz.dalbebex.searchcomplex.data.query.model

data class ComplexSearchQueryParameter(
    val id: String? = null,
    val key: String,
    val value: String,
    val isOneOfMany: Boolean = false,
    val valueLabel: String? = null,
    val isSelectedByDefault: Boolean = false
)
