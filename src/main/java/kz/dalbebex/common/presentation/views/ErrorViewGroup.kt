/*
 * Contract for an error view with title, subtitle and retry button: texts, per-view hiding,
 * overall visibility.
 */
package kz.dalbebex.common.presentation.views

interface ErrorViewGroup {
    fun setTitle(title: String?)
    fun setSubtitle(subtitle: String?)
    fun setRetryButtonText(text: String)
    fun setRetryButtonClickListener(listener: RetryButtonListener?)

    fun hideTitle()
    fun hideSubtitle()
    fun hideRetryButton()

    fun show()
    fun gone()
}
