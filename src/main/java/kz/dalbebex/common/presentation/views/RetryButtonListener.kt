/*
 * Callback DefaultErrorViewGroup invokes when its retry button is clicked.
 */
package kz.dalbebex.common.presentation.views

interface RetryButtonListener {
    fun onRetryButtonClicked()
}
