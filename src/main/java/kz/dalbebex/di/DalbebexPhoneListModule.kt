/*
 * Builds the Koin module for the phone list settings feature from the library's phoneListModule
 * function, giving it two lambdas: one resolves the shared Retrofit instance and one builds the
 * config with the endpoint paths for the SMS check and the confirmation of a phone change.
 */
package kz.dalbebex.di

import kz.albevo.authentication.settings.phonelist.di.phoneListModule
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListConfigData
import org.koin.core.module.Module
import org.koin.core.qualifier.named

private const val CHANGE_PHONE_SMS_POST_API_PATH = "user/phone/changeCheck"
private const val CONFIRM_CHANGE_PHONE_POST_API_PATH = "user/phone/changeConfirm"
/**
 * Koin resolves the Retrofit instance by the app_retrofit_2 qualifier, so a binding under that
 * name must exist.
 */
val phoneListModule: Module = phoneListModule(
    appRetrofit = { get(qualifier = named("app_retrofit_2")) },
    config = {
        PhoneListConfigData(
            changePhoneSmsPostApiPath = CHANGE_PHONE_SMS_POST_API_PATH,
            confirmChangePhoneApiPath = CONFIRM_CHANGE_PHONE_POST_API_PATH
        )
    }
)
