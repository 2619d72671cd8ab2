/*
 * Calls the view model answers: screen start, back press and page-load failure.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.viewmodel

interface PostAdvertGovServiceCallback {
    fun onStart()
    fun onBackPressed(canGoBack: Boolean)
    fun onPageLoadFailed()
}
