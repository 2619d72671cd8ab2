/*
 * Converts a change response into a ChangeAdvertModel, throwing on failure.
 */
@file:JvmName("ChangeAdvertResponseKt")

package kz.albevo.kolespresso.dataGenerator.dataModels

/**
 * Creates [ChangeAdvertModel] if [ChangeAdvertResponse.status] equals true.
 */
fun ChangeAdvertResponse.toResult(): ChangeAdvertModel {
    // A false status throws, and the text holds the whole response, error and message included.
    if (!status) {
        throw IllegalStateException("Cannot change parameters of advert: $this")
    }
    return ChangeAdvertModel(
        status = status
    )
}
