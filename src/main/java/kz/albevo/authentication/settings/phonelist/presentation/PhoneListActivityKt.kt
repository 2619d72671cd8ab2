/*
 * Two distinct file-private codes, RC_AUTH and RC_ADD_PHONE, visible only here.
 */
@file:JvmName("PhoneListActivityKt")

package kz.albevo.authentication.settings.phonelist.presentation

private const val RC_AUTH = 0

private const val RC_ADD_PHONE = 1
