/*
 * Sends or clears user properties; each call returns a Job that the caller can join or cancel.
 */
package kz.dalbebex.analytics.domain

import kotlinx.coroutines.Job

interface UserPropertySender {
    fun sendUserProperty(): Job

    fun clearUserProperty(): Job
}
