/*
 * Constants for the authentication view model code: private ones are visible only in this file,
 * and the internal range 500..599 includes both ends.
 */
@file:JvmName("AuthViewModelKt")

package kz.albevo.authentication.presentation

private const val EMPTY_STRING: String = ""
private const val SPACE_STRING: String = " "
private const val SUCCESS_VIEW_DELAY: Long = 5000L
private const val KASPI_KZ = "kaspi.kz"
internal val AUTH_ERROR_CODE_RANGE = 500..599
