/*
 * Enumerates three update statuses, Error, Emergency and Hide, in that order.
 */
package kz.albevo.updatenotifier.presentation

enum class UpdateAppStatus {
    Error, Emergency, Hide
}
