/*
 * Builds the search-select dialog by passing both arguments straight to the fragment's create
 * factory.
 */
package kz.albevo.kolesadesign.search_select

import kz.albevo.kolesadesign.search_select.model.SearchSelectData

class SearchSelectDialogFragmentRouter {
    fun create(isSearchEnabled: Boolean, searchSelectItems: Array<SearchSelectData>): SearchSelectDialogFragment {
        return SearchSelectDialogFragment.create(isSearchEnabled, searchSelectItems)
    }
}
