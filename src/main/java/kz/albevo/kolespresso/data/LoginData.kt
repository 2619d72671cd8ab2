/*
 * Pairs a user's login with the password used for it.
 */
package kz.albevo.kolespresso.data

data class LoginData(val userLogin: String, val userPassword: String)
