/*
 * Holds a spinner's title, optional selected index, items and search flag; emptiness follows the
 * item list.
 */
package kz.albevo.kolesadesign.filterable_spinner

data class OldSpinnerViewData(
        val title: CharSequence,
        val selectedIndex: Int?,
        val items: List<OldSpinnerViewDataItem>,
        val isSearchVisible: Boolean) {

    val isEmpty: Boolean
        get() = items.isEmpty()

    companion object {
        // Each read builds a new blank instance.
        val empty: OldSpinnerViewData
            get() = OldSpinnerViewData("", null, emptyList(), false)
    }
}
