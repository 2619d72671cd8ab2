/*
 * Contract to set and read the push token's current TokenStatus.
 */
package kz.albevo.pushsubscriber.domain.repositories

import kz.albevo.pushsubscriber.domain.model.TokenStatus

internal interface TokenStatusRepository {
    fun changeTokenStatus(status: TokenStatus)

    fun getTokenStatus(): TokenStatus
}
