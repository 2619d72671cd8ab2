/*
 * Page load states: retry and page start set LOADING, and the client's callbacks set FAILED or
 * SUCCEEDED.
 */
package kz.dalbebex.supportguide.presentation.model

enum class PageLoadingState {
    LOADING, FAILED, SUCCEEDED
}
