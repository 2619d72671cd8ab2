/*
 * Wires the post-contact screen into Koin: two view-model factories that take
 * PostContactsViewModelParams at resolution time, shared singletons for the repository, email use
 * case, interactor and phone-selection counter, and a router factory. The interactor is the hub:
 * both view models receive it, and it pulls the repository, the email use case and several
 * authentication components from the container. The caller supplies the email use case as a
 * lambda, so its wiring is chosen where the module is created. Definitions resolve lazily on first
 * get, so their order here does not matter.
 */
package kz.albevo.postadvert.di

import android.content.SharedPreferences
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.postadvert.data.DefaultPostContactRepository
import kz.albevo.postadvert.domain.PostContactEmailUseCase
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.postadvert.domain.PostContactPhoneSelectionCountObservable
import kz.albevo.postadvert.domain.PostContactRepository
import kz.albevo.postadvert.presentation.PostAdvertRouter
import kz.albevo.postadvert.presentation.PostContactsRedesignedViewModel
import kz.albevo.postadvert.presentation.PostContactsViewModel
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object PostContactModule {
    /**
     * The lambda runs with the resolving Scope as receiver, so it can call get itself; being
     * wrapped in single, it runs once per container.
     */
    fun createPostContactModule(postContactEmailUseCase: Scope.() -> PostContactEmailUseCase): Module = module {
        // Callers must pass the params, e.g. parametersOf(params); the first parameter is
        // destructured, so omitting it fails at resolution.
        factory { (postContactsViewModelParams: PostContactsViewModelParams) ->
            val postContactInteractor = get<PostContactInteractor>()
            val analyticsFacade = get<AnalyticsFacade>()
            PostContactsViewModel(postContactsViewModelParams, postContactInteractor, analyticsFacade)
        }

        factory { (postContactsViewModelParams: PostContactsViewModelParams) ->
            val postContactInteractor = get<PostContactInteractor>()
            // Declared single below, so every redesigned view model shares one counter instance.
            val postContactPhoneSelectionCountObservable = get<PostContactPhoneSelectionCountObservable>()
            val analyticsFacade = get<AnalyticsFacade>()
            PostContactsRedesignedViewModel(
                postContactsViewModelParams,
                postContactPhoneSelectionCountObservable,
                postContactInteractor,
                analyticsFacade
            )
        }

        single<PostContactRepository> {
            // Only a SharedPreferences declared under this exact name matches; an unqualified one
            // does not.
            val sharedPreferences = get<SharedPreferences>(named("post_contact_preference"))
            DefaultPostContactRepository(sharedPreferences)
        }

        single<PostContactEmailUseCase> { postContactEmailUseCase(this) }

        single {
            val userRepository = get<UserRepository>()
            val postContactRepository = get<PostContactRepository>()
            val phoneRepository = get<PhoneRepository>()
            val loginValidator = get<LoginValidator>(named("default_login_validator"))
            val simplePhoneNumberFormatter = get<SimplePhoneNumberFormatter>()
            val phoneNumberUtils = get<PhoneNumberUtils>()
            val postContactEmailUseCase = get<PostContactEmailUseCase>()
            PostContactInteractor(
                userRepository,
                postContactRepository,
                phoneRepository,
                loginValidator,
                simplePhoneNumberFormatter,
                phoneNumberUtils,
                postContactEmailUseCase
            )
        }

        single { PostContactPhoneSelectionCountObservable() }

        // Factory, so each request gets a fresh router.
        factory { PostAdvertRouter() }
    }
}
