/*
 * Joins the validation, complexity-check and save use cases into one interface, which
 * DefaultPasswordSettingsInteractor implements.
 */
package kz.albevo.authentication.domain.interactor

import kz.albevo.authentication.domain.usecase.PasswordComplexityCheckUseCase
import kz.albevo.authentication.domain.usecase.PasswordSaveUseCase
import kz.albevo.authentication.domain.usecase.PasswordValidationUseCase

interface PasswordSettingsInteractor :
    PasswordValidationUseCase,
    PasswordComplexityCheckUseCase,
    PasswordSaveUseCase
