/*
 * Click callbacks of the audio-record screen, each mapped by an implementation to a recording,
 * hint or send action.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.click

internal interface AudioRecordClickController {

    fun onBigButtonClicked()

    fun onMicLongClicked()

    fun onMicClicked()

    fun onCancelClicked()

    fun onTrashClicked()

    fun onRecordedSendClicked()

}
