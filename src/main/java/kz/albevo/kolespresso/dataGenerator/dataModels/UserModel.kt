/*
 * Bundles a generated user's API record with its password, default balance and phones.
 */
package kz.albevo.kolespresso.dataGenerator.dataModels

import kz.albevo.authentication.data.model.ApiUser

data class UserModel(
    val data: ApiUser,
    val password: String,
    val defaultBalance: String,
    val phone: List<String>,
)
