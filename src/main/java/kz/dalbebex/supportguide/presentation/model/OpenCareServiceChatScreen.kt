/*
 * Navigation command carrying the text taken from an OpenSupport event.
 */
package kz.dalbebex.supportguide.presentation.model

data class OpenCareServiceChatScreen(
    val text: String
) : SupportGuideNavigation()
