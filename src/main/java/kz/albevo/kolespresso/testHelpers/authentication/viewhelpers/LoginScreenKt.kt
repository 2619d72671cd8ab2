/*
 * Runs a block on a new LoginScreen inside one Allure step, returning the screen.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import io.qameta.allure.kotlin.Allure

fun loginRobotScreen(func: LoginScreen.() -> Unit): LoginScreen {
    return Allure.step("На экране Авторизации") {
        LoginScreen().apply {
            func()
        }
    }
}
