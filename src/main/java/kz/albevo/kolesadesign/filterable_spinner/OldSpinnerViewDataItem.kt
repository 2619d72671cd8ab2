/*
 * One spinner entry, pairing a string key and an int id with a title.
 */
package kz.albevo.kolesadesign.filterable_spinner

data class OldSpinnerViewDataItem(
        val key: String,
        val id: Int,
        val title: String
)
