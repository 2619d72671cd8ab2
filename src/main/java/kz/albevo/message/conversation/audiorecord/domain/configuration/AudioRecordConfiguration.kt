/*
 * Open configuration class carrying one flag, isAddedPhonesCheckNeeded, for subclasses to set.
 */
package kz.albevo.message.conversation.audiorecord.domain.configuration

open class AudioRecordConfiguration(val isAddedPhonesCheckNeeded: Boolean)
