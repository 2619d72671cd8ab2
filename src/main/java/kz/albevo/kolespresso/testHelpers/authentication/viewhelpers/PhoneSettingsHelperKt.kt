/*
 * Builds a new PhoneSettingsHelper and runs the block on it as receiver, then returns the helper.
 */
@file:JvmName("PhoneSettingsHelperKt")

package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

fun phoneSettingsScreen(func: PhoneSettingsHelper.() -> Unit): PhoneSettingsHelper {
    return PhoneSettingsHelper().apply {
        func()
    }
}
