package kz.albevo.kolespresso.dataGenerator.dataModels

/**
 * ChangeAdvertResponse.toResult builds this only with status true, otherwise it throws.
 */
data class ChangeAdvertModel (
    val status: Boolean
)
