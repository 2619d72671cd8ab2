/*
 * Receives complexity-check callbacks: whether the check is available, a check error, or the
 * resulting complexity data.
 */
package kz.albevo.authentication.domain.presenter

import kz.albevo.authentication.password.complexity.PasswordComplexityData

interface PasswordComplexityPresenter {

    fun onPasswordComplexityAvailable()

    fun onPasswordComplexityNotAvailable()

    fun onPasswordComplexityCheckError()

    fun onPasswordComplexityChecked(passwordComplexityData: PasswordComplexityData)

}
