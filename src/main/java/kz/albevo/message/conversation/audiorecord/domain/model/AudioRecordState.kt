package kz.albevo.message.conversation.audiorecord.domain.model

/**
 * Locked keeps recording going without the user holding the button.
 */
internal enum class AudioRecordState {
    /**
     * Recording is not in progress
     */
    None,

    /**
     * Audio is being recorded
     */
    Recording,

    /**
     * Audio recording is locked
     */
    Locked,

    /**
     * Audio recorded, user can listen to the audio file
     */
    Playable
}
