/*
 * Creates the SMS confirmation view module, taking the authentication callback from Koin and
 * supplying the fixed "+7 7" phone prefix.
 */
package kz.dalbebex.di

import kz.albevo.authentication.di.SmsConfirmationViewModule
import kz.albevo.authentication.domain.AuthenticationCallback
import org.koin.core.module.Module

val dalbebexSmsConfirmationViewModule: Module = SmsConfirmationViewModule().create(
    authenticationCallback = {
        it.get<AuthenticationCallback>()
    },
    phonePrefix = {
        "+7 7"
    }
)
