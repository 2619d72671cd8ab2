/*
 * Default empty search text used by OwnAdvertSearchState.Show.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

internal const val EMPTY_STRING = ""
