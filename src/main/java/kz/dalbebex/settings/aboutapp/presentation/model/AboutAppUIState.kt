/*
 * Holds the list of actions shown on the about-app screen; `empty` is the starting state with no
 * actions.
 */
package kz.dalbebex.settings.aboutapp.presentation.model

data class AboutAppUIState(
    val actions: List<AboutAppAction>
) {
    companion object {
        val empty = AboutAppUIState(actions = emptyList())
    }
}
