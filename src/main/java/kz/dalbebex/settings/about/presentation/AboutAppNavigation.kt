package kz.dalbebex.settings.about.presentation

/**
 * Closed set of navigation events for the about-app screen: two carry a URL and screen title, the
 * rest are singletons, so a when over them can be exhaustive.
 */
sealed class AboutAppNavigation {
    object OpenAuthScreen : AboutAppNavigation()
    object OpenRateAppDialog : AboutAppNavigation()
    object OpenCareServiceConversation : AboutAppNavigation()
    data class OpenDocumentationScreen(val url: String, val screenTitle: String) : AboutAppNavigation()
    data class OpenBetaTestScreen(val url: String, val screenTitle: String) : AboutAppNavigation()
    object OpenAccountRemoveScreen : AboutAppNavigation()
}
