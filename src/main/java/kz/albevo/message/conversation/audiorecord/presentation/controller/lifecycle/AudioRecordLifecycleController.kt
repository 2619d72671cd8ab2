/*
 * Single hook through which the host activity's pause reaches audio-record logic.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.lifecycle

internal interface AudioRecordLifecycleController {

    fun onActivityPause()
}
