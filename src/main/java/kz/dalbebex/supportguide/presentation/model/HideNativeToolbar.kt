/*
 * Event for the page's request to hide the toolbar; the view model takes no action on it.
 */
package kz.dalbebex.supportguide.presentation.model

object HideNativeToolbar : SupportGuideJsEvent()
