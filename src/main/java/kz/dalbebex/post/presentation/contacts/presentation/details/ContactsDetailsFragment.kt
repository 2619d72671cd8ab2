/*
 * Declares private constants for a request code, status and default position.
 */
package kz.dalbebex.post.presentation.contacts.presentation.details

private const val RC_SMS_CONFIRM = 4

private const val EMPTY_STRING = ""

private const val MODERATION_STATUS = "moder"

private const val DEFAULT_POSITION = -1
