/*
 * Outcome of a returned filter or map screen, chosen by getSearchResultAction.
 */
package kz.dalbebex.search.results.presentation.view.model

sealed class SearchResultAction {
    object Default : SearchResultAction()
    object PopBack : SearchResultAction() {}
    object Search: SearchResultAction()
}
