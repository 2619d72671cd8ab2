/*
 * One-shot screen actions the fragment performs: ask for location permission, prompt to enable
 * location, or close the activity.
 */
package kz.albevo.location.presentation.model

sealed class LocationNavigation {

    object RequestPermission : LocationNavigation()
    object EnableLocationInSettings : LocationNavigation()
    object Finish : LocationNavigation()

}
