package kz.albevo.account.remove.di

import kz.albevo.account.remove.data.api.UserApiService
import kz.albevo.account.remove.data.api.UserDataSource
import kz.albevo.account.remove.data.exception.UserApiExceptionFactory
import kz.albevo.account.remove.data.local.AccountRemoveLocalDataSource
import kz.albevo.account.remove.data.repository.DefaultAccountRemoveRepository
import kz.albevo.account.remove.domain.analytics.AccountRemoveAnalyticsFacade
import kz.albevo.account.remove.domain.analytics.DefaultAccountRemoveAnalyticsFacade
import kz.albevo.account.remove.domain.repository.AccountRemoveRepository
import kz.albevo.account.remove.domain.usecase.AccountRemoveUseCase
import kz.albevo.account.remove.presentation.AccountRemoveRouter
import kz.albevo.account.remove.presentation.AccountRemoveViewModel
import kz.albevo.account.remove.presentation.bottom_dialog.AccountRemoveBottomDialogViewModel
import kz.albevo.authentication.data.exception.RetrofitExceptionFactory
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * константа, значение которого будет использоваться как имя (тег) для фабрики
 * исключений для ошибок
 */
private const val USER_EXCEPTION_FACTORY = "user_exception_factory"

/**
[retrofit] - функция из родительского модуля, которая позволяет получить retrofit экземпляр [Retrofit]
[resourceManager] - функция из родительского модуля, которая позволяет получить ресурсы [ResourceManager]
 */
class AccountRemoveModule {

    // функция создания модуля
    fun create(
        retrofit: Scope.() -> Retrofit,
        resourceManager: Scope.() -> ResourceManager,
    ) = module {

        // создание ViewModel через [factory]
        factory { AccountRemoveViewModel(get(), get()) }

        // Both view models are registered with factory, so every request gets a new instance;
        // lifecycle retention is left to the caller.
        factory { AccountRemoveBottomDialogViewModel(get(), get()) }

        // создание фасада для отправки аналитических событий
        factory<AccountRemoveAnalyticsFacade> { DefaultAccountRemoveAnalyticsFacade(get()) }

        // The router has no dependencies and no shared state here, so a new one per request is
        // enough.
        factory { AccountRemoveRouter() }

        // Registered under a name so this factory does not collide with any other
        // RetrofitExceptionFactory binding in the graph; the repository below must request it with
        // the same qualifier or resolution fails.
        factory<RetrofitExceptionFactory>(named(USER_EXCEPTION_FACTORY)) {
            /**
             * [resourceManager] является лямбда-функцией,
             * которая возвращает [ResourceManager]
             */
            UserApiExceptionFactory(resourceManager())
        }

        // создание репозитория
        factory<AccountRemoveRepository> {
            // создание экземпляра сервиса, который будет использоваться для того, чтобы выполнять REST
            // запросы "под капотом"
            val partnerMobileService = retrofit().create(UserApiService::class.java)
            // The qualifier must match the registration above; an unqualified get would look for a
            // different, unnamed binding.
            val exceptionFactory = get<RetrofitExceptionFactory>(named(USER_EXCEPTION_FACTORY))
            // The service and error factory are built inside the repository factory, so each
            // repository resolution creates a new service instance from the parent Retrofit.
            val remoteDataSource = UserDataSource(
                apiService = partnerMobileService,
                errorFactory = exceptionFactory
            )
            // Uses the Application context, not an Activity, so the local source does not hold a
            // screen that can be destroyed.
            val accountRemoveLocalDataSource = AccountRemoveLocalDataSource(androidApplication())
            // создание репозитория, который выполнит REST запросы
            DefaultAccountRemoveRepository(remoteDataSource, accountRemoveLocalDataSource)
        }

        // создание use case, который использует репозиторий
        factory { AccountRemoveUseCase(get()) }

    }

}
