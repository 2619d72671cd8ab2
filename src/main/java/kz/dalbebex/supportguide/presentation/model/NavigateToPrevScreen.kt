/*
 * The page's back request; the view model answers it by closing the support guide screen.
 */
package kz.dalbebex.supportguide.presentation.model

object NavigateToPrevScreen : SupportGuideJsEvent()
