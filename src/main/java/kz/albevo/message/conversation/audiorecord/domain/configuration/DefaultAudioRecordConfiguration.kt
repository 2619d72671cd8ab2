/*
 * Default configuration singleton with isAddedPhonesCheckNeeded set to true.
 */
package kz.albevo.message.conversation.audiorecord.domain.configuration

internal object DefaultAudioRecordConfiguration : AudioRecordConfiguration(
    isAddedPhonesCheckNeeded = true,
)
