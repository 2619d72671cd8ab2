/*
 * Declares two vibration calls; the record use case calls vibrate on cancel.
 */
package kz.albevo.message.conversation.audiorecord.domain

internal interface AudioRecordVibrator {

    fun vibrate()
    fun shortVibrate()
}
