/*
 * Wraps the request codes used when opening the filter and map screens. make maps 2 to
 * ButtonClicked and every other code, including unknown ones, to Default.
 */
package kz.dalbebex.search.results.presentation.view.model

private const val RC_SEARCH_FILTER_DEFAULT = 1
private const val RC_SEARCH_FILTER_BUTTON_CLICKED = 2

sealed class SearchRequestCode(val requestCode: Int) {

    object Default : SearchRequestCode(RC_SEARCH_FILTER_DEFAULT)
    object ButtonClicked : SearchRequestCode(RC_SEARCH_FILTER_BUTTON_CLICKED)

    companion object {

        fun make(requestCode: Int) = when(requestCode) {
            RC_SEARCH_FILTER_BUTTON_CLICKED -> ButtonClicked
            else -> Default
        }
    }
}
