/*
 * Private view-model constants: equal search and map-move request delays, an empty string and a
 * refresh period.
 */
package kz.albevo.message.conversation.attach.location.presentation.viewmodel

private const val SEARCH_REQUEST_DELAY = 800L
private const val MAP_MOVE_REQUEST_DELAY = 800L
private const val EMPTY_STRING = ""
private const val REFRESH_USER_LOCATION_PERIOD_MS = 5000L // 5 seconds
