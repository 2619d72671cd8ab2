package kz.albevo.kolespresso.dataGenerator.dataModels

/**
 * Plain unannotated holder: email, balance and two separate phone lists.
 */
data class UserData(
    val email: String,
    val balance: String,
    val phoneList: List<String>,
    val phone: List<String>
)
