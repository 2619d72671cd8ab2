package kz.albevo.authentication.di

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kz.albevo.authentication.analytics.AuthCodeEventSourceParameterFactory
import kz.albevo.authentication.analytics.SmsConfirmationAuthSourceMapper
import kz.albevo.authentication.data.repositories.DefaultPhoneRepository
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.EmptyAuthenticationCallback
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.domain.PhoneNumberFormatter
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.model.AuthModuleConfig
import kz.albevo.authentication.domain.model.PhonePrefix
import kz.albevo.authentication.mapper.PresentationConfirmationCodeMapper
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.authentication.sms.SmsConfirmationViewModel
import kz.albevo.authentication.sms.model.SmsConfirmationType
import kz.albevo.authentication.validator.DefaultLoginValidator
import kz.albevo.authentication.validator.LoginValidator
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Shared-preferences file and qualifier name for contact data.
 */
private const val POST_CONTACT_PREFERENCE = "post_contact_preference"

class SmsConfirmationViewModule {

    /**
     * Each lambda receives the resolving Scope so overrides can pull their own dependencies;
     * loginValidator is invoked separately for the view model and the interactor, so both get
     * whatever it returns per call.
     */
    fun create(
        loginValidator: (scope: Scope) -> LoginValidator = {
            it.get(qualifier = named("default_login_validator"))
        },
        authenticationCallback: (scope: Scope) -> AuthenticationCallback = { EmptyAuthenticationCallback },
        phonePrefix: (scope: Scope) -> String = { "+" },
        authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory? = null,
        smsConfirmationAuthSourceMapper: SmsConfirmationAuthSourceMapper? = null,
    ) = module {

        // Parameters are positional: callers must pass isNewUser, type, commandExecution and
        // savedStateHandle in this order, or resolution fails with a type mismatch.
        viewModel { (isNewUser: Boolean, smsConfirmationType: SmsConfirmationType,
                        commandExecution: Boolean?, savedStateHandle: SavedStateHandle) ->
            SmsConfirmationViewModel(
                savedStateHandle = savedStateHandle,
                smsConfirmationType = smsConfirmationType,
                resourceManager = get(),
                phoneConfirmationInteractor = get(),
                isNewUser = isNewUser,
                auth = get(),
                analyticsFacade = get(),
                analyticsLogger = get(),
                authSafetyAnalyticsFacade = get(),
                loginValidator = loginValidator(this),
                phoneNumberFormatter = get(),
                confirmationCodeMapper = get(),
                commandExecution = commandExecution,
                getCachedAuthInfoUseCase = GetCachedAuthInfoUseCase(get()),
                codeEventSourceParameterFactory = authCodeEventSourceParameterFactory
                    ?: get(),
                phoneEventParameterFactory = get(),
                smsConfirmationAuthSourceMapper = smsConfirmationAuthSourceMapper
                    ?: get()
            )
        }


        // Named so the default loginValidator lambda can find it without clashing with another
        // LoginValidator binding.
        single<LoginValidator>(qualifier = named("default_login_validator")) {
            DefaultLoginValidator()
        }

        single {
            PhoneNumberUtils()
        }

        // Single instance: the authentication callback and validator are fixed on first resolution
        // for the module's lifetime.
        single {
            PhoneConfirmationInteractor(
                authenticationCallback = authenticationCallback(this),
                authModuleConfig = get(),
                authRepository = get(),
                phoneRepository = get(),
                resourceManager = get(),
                loginValidator = loginValidator(this),
                phoneNumberFormatter = get(),
                userRepository = get(),
            )
        }

        // The qualifier doubles as the preferences file name; PhoneRepository looks it up by this
        // same qualifier, so renaming one side breaks resolution.
        single(qualifier = named(POST_CONTACT_PREFERENCE)) {
            androidApplication().getSharedPreferences(POST_CONTACT_PREFERENCE, Context.MODE_PRIVATE)
        }

        // Default prefix comes from the module's phonePrefix lambda ("+" unless overridden);
        // Custom uses its own string. A new instance is built per request, so each caller can pass
        // a different prefix as a parameter.
        factory { (prefix: PhonePrefix) ->
            PhoneNumberFormatter(
                regionCode = get<AuthModuleConfig>().defaultRegion,
                phoneNumberUtil = PhoneNumberUtil.getInstance(),
                phoneNumberUtils = PhoneNumberUtils(),
                phonePrefix = when (prefix) {
                    is PhonePrefix.Default -> phonePrefix(this@factory)
                    is PhonePrefix.Custom -> prefix.prefix
                }
            )
        }

        factory<PhoneRepository> {
            val prefs = get<SharedPreferences>(qualifier = named(POST_CONTACT_PREFERENCE))
            DefaultPhoneRepository(prefs)
        }

        factory {
            PresentationConfirmationCodeMapper()
        }
    }
}
