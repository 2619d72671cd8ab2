package kz.albevo.reportsender.domain.controller

interface LogExpirationController {
    /**
     * Removes the stored logs whose time has expired.
     */
    fun removeExpiredLogs()
}
