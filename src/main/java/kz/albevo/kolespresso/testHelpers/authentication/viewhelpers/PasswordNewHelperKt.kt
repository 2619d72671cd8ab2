/*
 * Builds a new PasswordNewHelper and runs the block on it as receiver, then returns the helper.
 */
@file:JvmName("PasswordNewHelperKt")

package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

fun setPasswordNewScreen(func: PasswordNewHelper.() -> Unit): PasswordNewHelper {
    return PasswordNewHelper().apply {
        func()
    }
}
