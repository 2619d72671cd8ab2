/*
 * Wraps one UserData value in a single data property.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

data class UserRequestData(
    val data: UserData
)
