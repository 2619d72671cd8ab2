/*
 * Callbacks the host context receives when the user taps an attach option.
 */
package kz.albevo.message.conversation.attach.dialog.presentatation

interface AttachDialogListener {
    fun onAttachImageClick()
    fun onAttachLocationClick()
    fun onAttachAdvertClick()
    fun onAttachFileClick()
    fun onAttachReportClick()
}
