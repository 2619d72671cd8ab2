/*
 * Requests to show a toast explaining why an attach option is disabled.
 */
package kz.albevo.message.conversation.attach.dialog.presentatation

internal interface AttachDialogTooltipListener {
    fun onShowImageSendDisabledMessage()
    fun onShowLocationSendDisabledMessage()
}
