/*
 * Closed set of one-off navigation commands in the locale change flow.
 */
package kz.dalbebex.locale.presentation.model

sealed class SelectLocaleNavigation {
    object ShowReloadDialog : SelectLocaleNavigation()
    object ReloadApp : SelectLocaleNavigation()
}
