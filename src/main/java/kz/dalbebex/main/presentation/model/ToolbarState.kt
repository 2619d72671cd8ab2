/*
 * A closed set of toolbar display modes: logo, title or category button.
 */
package kz.dalbebex.main.presentation.model

sealed class ToolbarState {
    object ShowLogo : ToolbarState()
    object ShowTitle : ToolbarState()
    object ShowCategoryButton : ToolbarState()
}
