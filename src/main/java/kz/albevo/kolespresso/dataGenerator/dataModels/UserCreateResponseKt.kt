@file:JvmName("UserCreateResponseKt")

package kz.albevo.kolespresso.dataGenerator.dataModels

/**
 * Creates [UserModel] if all required fields from [UserCreateResponse] are not null.
 */
fun UserCreateResponse.toResult(): UserModel {
    // Every field except message must be present; the checks also let Kotlin smart-cast them to
    // non-null below.
    if (data == null || password == null || phone == null || defaultBalance == null) {
        throw IllegalStateException("Required fields are missing in response: $this")
    }
    return UserModel(
        data = data,
        password = password,
        defaultBalance = defaultBalance,
        phone = phone
    )
}
