/*
 * Builds a LoginHelper and runs the given block on it.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

fun loginScreen(func: LoginHelper.() -> Unit) = LoginHelper().apply { func() }
