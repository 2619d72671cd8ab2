/*
 * One selectable value with a key, label, selection state and optional hierarchy fields. clearData
 * resets only the state flag and leaves every other field unchanged.
 */
package kz.dalbebex.searchcomplex.presentation.model

data class ValueViewData(
    val id: String? = null,
    var key: String,
    var label: String,
    var state: Boolean = false,
    var type: String = "",
    var level: String? = null,
    var parentId: String? = null,
    var hasChildren: Boolean = false
) {
    fun clearData() {
        state = false
    }
}
