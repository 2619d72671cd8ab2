/*
 * Builds a PasswordHelper and runs the given block on it.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

fun setPasswordScreen(func: PasswordHelper.() -> Unit) = PasswordHelper().apply { func() }
