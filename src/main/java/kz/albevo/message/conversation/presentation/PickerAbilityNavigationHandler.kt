/*
 * Routes photo picker navigation events to the conversation activity's
 * handlePickerAbilityNavigation. The class is private to this file.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.photopicker.presentation.model.PickerAbilityNavigation

private class PickerAbilityNavigationHandler(
    private val activity: ConversationActivity
) : (PickerAbilityNavigation) -> Unit {
    override fun invoke(navigation: PickerAbilityNavigation) {
        activity.handlePickerAbilityNavigation(navigation)
    }
}
