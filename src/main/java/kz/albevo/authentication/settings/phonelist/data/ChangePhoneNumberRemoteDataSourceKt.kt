/*
 * Wire values that tell the backend whether the changed phone is the main one.
 */
package kz.albevo.authentication.settings.phonelist.data

internal const val MAIN_PHONE_VALUE = "1"

internal const val ADDITIONAL_PHONE_VALUE = "0"
