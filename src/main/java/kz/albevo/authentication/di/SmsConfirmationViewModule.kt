/*
 * Assembles a Koin module for SMS confirmation: the view model, a phone confirmation interactor, a
 * phone formatter, a phone repository stored in private shared preferences, and a named default
 * login validator. create takes per-app hooks as lambdas over the resolving Scope, so each runs
 * when a binding is resolved rather than once when the module is built. Both the view model and
 * the interactor call the loginValidator lambda. Analytics collaborators left null fall back to
 * whatever Koin has bound for their types.
 */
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

const val KZ_PHONE_PREFIX = "+7 7"
const val DEFAULT_PHONE_PREFIX = "+"
/**
 * Has the same value as POST_CONTACT_PREFERENCE, so code using this public name opens the same
 * preferences file that the phone repository here reads.
 */
const val TEMP_PHONES_SHARED_PREFERENCE = "post_contact_preference"
/**
 * Public qualifier name for the default LoginValidator, used by AuthInteractorFactory; it equals
 * the literal used for this module's binding and the default loginValidator lambda.
 */
const val DEFAULT_LOGIN_VALIDATOR = "default_login_validator"

/**
 * Used as both the Koin qualifier and the SharedPreferences file name, so the named single and the
 * repository lookup must keep the same string.
 */
private const val POST_CONTACT_PREFERENCE = "post_contact_preference"

class SmsConfirmationViewModule {

    /**
     * Each lambda gets the Scope doing the resolution, so it can pull other bindings. By default
     * it gets the validator bound below, a no-op callback and a "+" prefix.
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

        // Parameters are positional: callers must pass shouldSkipSetupPasswordScreen, type and
        // isSourceParameterNeeded in this order (stateViewModel adds the savedStateHandle last),
        // or resolution fails with a type mismatch.
        viewModel { (shouldSkipSetupPasswordScreen: Boolean, smsConfirmationType: SmsConfirmationType,
                        isSourceParameterNeeded: Boolean?, savedStateHandle: SavedStateHandle) ->
            SmsConfirmationViewModel(
                savedStateHandle = savedStateHandle,
                smsConfirmationTypeData = smsConfirmationType,
                resourceManager = get(),
                phoneConfirmationInteractor = get(),
                shouldSkipSetupPasswordScreen = shouldSkipSetupPasswordScreen,
                auth = get(),
                analyticsFacade = get(),
                authAnalyticsLogger = get(),
                authSafetyAnalyticsFacade = get(),
                loginValidator = loginValidator(this),
                phoneNumberFormatter = get(),
                presentationMapper = get(),
                isSourceParameterNeeded = isSourceParameterNeeded,
                getCachedAuthInfoUseCase = GetCachedAuthInfoUseCase(get()),
                authCodeEventSourceParameterFactory = authCodeEventSourceParameterFactory
                    ?: get(),
                authPhoneEventParameterFactory = get(),
                smsConfirmationAuthSourceMapper = smsConfirmationAuthSourceMapper
                    ?: get()
            )
        }


        // The binding is named, so an unqualified LoginValidator declared elsewhere does not clash
        // with it.
        single<LoginValidator>(qualifier = named("default_login_validator")) {
            DefaultLoginValidator()
        }

        single {
            PhoneNumberUtils()
        }

        // There is one interactor per Koin container. The callback and validator lambdas run once,
        // at first resolution, and later resolutions reuse that instance.
        single {
            PhoneConfirmationInteractor(
                authenticationCallback = authenticationCallback(this),
                projectConfig = get(),
                authRepository = get(),
                phoneRepository = get(),
                resourceManager = get(),
                loginValidator = loginValidator(this),
                phoneNumberFormatter = get(),
                userRepository = get(),
            )
        }

        // MODE_PRIVATE keeps the file to this app. The single gives every repository created below
        // the same SharedPreferences object.
        single(qualifier = named(POST_CONTACT_PREFERENCE)) {
            androidApplication().getSharedPreferences(POST_CONTACT_PREFERENCE, Context.MODE_PRIVATE)
        }

        // Builds a new formatter each time and needs a PhonePrefix parameter. Default uses the
        // app-wide phonePrefix lambda, and Custom uses the caller's own string. For example,
        // Custom(KZ_PHONE_PREFIX) gives "+7 7" whatever the lambda returns, while Default with the
        // stock lambda gives "+".
        factory { (prefix: PhonePrefix) ->
            PhoneNumberFormatter(
                countryCode = get<AuthModuleConfig>().defaultRegion,
                googleNumberUtil = PhoneNumberUtil.getInstance(),
                numberUtils = PhoneNumberUtils(),
                phonePrefix = when (prefix) {
                    is PhonePrefix.Default -> phonePrefix(this@factory)
                    is PhonePrefix.Custom -> prefix.prefix
                }
            )
        }

        // Each resolution wraps the one shared preferences singleton in a new repository, so
        // separate repository instances still see the same stored data.
        factory<PhoneRepository> {
            val prefs = get<SharedPreferences>(qualifier = named(POST_CONTACT_PREFERENCE))
            DefaultPhoneRepository(prefs)
        }

        factory {
            PresentationConfirmationCodeMapper()
        }
    }
}
