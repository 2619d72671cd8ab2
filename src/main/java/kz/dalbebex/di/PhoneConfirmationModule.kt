/*
 * Builds three Koin modules for the phone confirmation screens by calling the feature's module
 * factory functions. Each dependency is passed as a lambda that looks it up with Koin's get, so
 * the app's own definitions feed into the feature code. ResourceManager goes to all three modules.
 * PhoneNumberUtils, ChangePhoneErrorFactory, PhoneConfirmationInteractor and
 * RequestChangePhoneSmsUseCase go to both the phone input module and the SMS module. Every
 * requested type must be defined in some loaded module, or Koin throws when a lambda runs.
 */
package kz.dalbebex.di

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.NetworkInfoProvider
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.UpdateUserCacheDelegate
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.settings.phonelist.domain.usecase.ConfirmChangePhoneUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RemoveNumberUseCase
import kz.albevo.authentication.settings.phonelist.domain.usecase.RequestChangePhoneSmsUseCase
import kz.albevo.authentication.settings.phonelist.presentation.ChangePhoneErrorFactory
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.phone_confirmation.confirm_sms.di.confirmSmsModule
import kz.albevo.phone_confirmation.di.confirmedPhonesModule
import kz.albevo.phone_confirmation.domain.model.PhoneConfirmationConfig
import kz.albevo.phone_confirmation.input_phone.di.inputConfirmationPhoneModule
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.domain.global.application.Storage
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The val has the same name as the imported factory, but the call with arguments resolves to the
 * function. The config lambda builds a new PhoneConfirmationConfig on each call, fixed to
 * AddMainPhone.
 */
val confirmedPhonesModule: Module =
    confirmedPhonesModule(
        phoneSettingsInteractor = { get<PhoneSettingsInteractor>() },
        resourceManager = { get<ResourceManager>() },
        networkInfoProvider = { get<NetworkInfoProvider>() },
        phoneNumberFormatter = { get<SimplePhoneNumberFormatter>() },
        removeNumberUseCase = { get<RemoveNumberUseCase>() },
        config = { PhoneConfirmationConfig(linkPhoneType = LinkPhoneType.AddMainPhone) }
    )

/**
 * The user storage lookup matches only a Storage<ApiUser> registered under the
 * "current_user_storage" qualifier. An unqualified definition of that type is not used here.
 */
val inputConfirmationPhoneModule: Module =
    inputConfirmationPhoneModule(
        credentialStorage = { get<CredentialStorage>() },
        userStorage = { get<Storage<ApiUser>>(named("current_user_storage")) },
        phoneConfirmationInteractor = { get<PhoneConfirmationInteractor>() },
        resourceManager = { get<ResourceManager>() },
        requestChangePhoneSmsUseCase = { get<RequestChangePhoneSmsUseCase>() },
        changePhoneErrorFactory = { get<ChangePhoneErrorFactory>() },
        phoneNumberUtils = { get<PhoneNumberUtils>() }
    )

/**
 * Of these modules, only this one gets the user repository, the user cache updater and analytics.
 */
val confirmSmsModule: Module =
    confirmSmsModule(
        resourceManager = { get<ResourceManager>() },
        confirmChangePhoneUseCase = { get<ConfirmChangePhoneUseCase>() },
        changePhoneErrorFactory = { get<ChangePhoneErrorFactory>() },
        phoneNumberUtils = { get<PhoneNumberUtils>() },
        phoneConfirmationInteractor = { get<PhoneConfirmationInteractor>() },
        requestChangePhoneSmsUseCase = { get<RequestChangePhoneSmsUseCase>() },
        userRepository = { get<UserRepository>() },
        updateUserCacheDelegate = { get<UpdateUserCacheDelegate>() },
        analyticsFacade = { get<AnalyticsFacade>() }
    )
