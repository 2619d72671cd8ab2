/*
 * Navigation command emitted both for the close button and for the page's back request.
 */
package kz.dalbebex.supportguide.presentation.model

object CloseSupportGuideScreen : SupportGuideNavigation()
