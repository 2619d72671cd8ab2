/*
 * File-private constants: an empty string and the text "deeplink".
 */
@file:JvmName("PhoneListViewModelKt")

package kz.albevo.authentication.settings.phonelist.presentation

private const val EMPTY_STRING = ""

private const val DEEPLINK = "deeplink"
