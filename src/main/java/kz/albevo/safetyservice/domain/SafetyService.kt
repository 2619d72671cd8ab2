/*
 * Defines the contract for checking a user at a given safety stage and source, on a
 * caller-supplied host of type T. The outcome is reported through the callback rather than
 * returned.
 */
package kz.albevo.safetyservice.domain

import kz.albevo.safetyservice.domain.model.SafetyServiceResponse
import kz.albevo.safetyservice.domain.model.SafetySource
import kz.albevo.safetyservice.domain.model.SafetyStage

interface SafetyService<T> {
    fun userDetect(
        activity: T,
        safetyStage: SafetyStage,
        callback: SafetyServiceCallback<SafetyServiceResponse>,
        source: SafetySource
    )
}
