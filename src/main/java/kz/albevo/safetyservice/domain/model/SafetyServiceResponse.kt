/*
 * Holds the result of a successful check: the response token together with the stage that produced
 * it.
 */
package kz.albevo.safetyservice.domain.model

data class SafetyServiceResponse(
    val responseToken: String,
    val safetyStage: SafetyStage,
)
