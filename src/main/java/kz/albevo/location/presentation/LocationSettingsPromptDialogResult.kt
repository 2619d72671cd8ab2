/*
 * Outcomes of the location settings prompt: declined, settings opened, or no settings screen could
 * be resolved.
 */
package kz.albevo.location.presentation

internal sealed class LocationSettingsPromptDialogResult {

    object PromptDenied : LocationSettingsPromptDialogResult()
    object PromptAccepted : LocationSettingsPromptDialogResult()
    object CannotOpenSettings : LocationSettingsPromptDialogResult()

}
