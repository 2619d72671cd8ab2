/*
 * Holds the key under which the remaining screen chain travels in intent extras and fragment
 * arguments.
 */
@file:JvmName("DefaultScreenNavigatorKt")

package kz.albevo.deeplink.navigation

const val SCREENS_ARRAY_KEY = "navigator_screens_array_data"
