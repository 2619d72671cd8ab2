/*
 * Mutable holder for whether the update message should be shown, which defaults to true.
 */
package kz.albevo.updatenotifier.domain

data class ShowUpdateAppMessage(var shouldShow: Boolean = true)
