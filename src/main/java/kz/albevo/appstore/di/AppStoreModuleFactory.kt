/*
 * Builds a Koin module that provides InitAppStoreUseCase, backed by a repository over a settings
 * editor and an analytics use case over a facade. Both dependencies come from caller-supplied
 * lambdas, which receive the scope that resolves the use case.
 */
package kz.albevo.appstore.di

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.appstore.domain.AppStoreRepository
import kz.albevo.appstore.domain.usecase.analytics.SendChangedStoreAnalyticsUseCase
import kz.albevo.appstore.domain.usecase.init.DefaultInitAppStoreUseCase
import kz.albevo.appstore.domain.usecase.init.InitAppStoreUseCase
import kz.albevo.sdk.util.Settings
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object AppStoreModuleFactory {

    fun create(
        editor: Scope.() -> Settings.Editor,
        analyticsFacade: Scope.() -> AnalyticsFacade
    ): Module {
        return module {
            // Registered as a factory, so each resolution builds a new use case and calls both
            // lambdas again with the resolving scope.
            factory<InitAppStoreUseCase> {
                DefaultInitAppStoreUseCase(
                    appStoreRepository = AppStoreRepository(editor(this)),
                    sendChangedStoreAnalyticsUseCase = SendChangedStoreAnalyticsUseCase(
                        analyticsFacade = analyticsFacade(this)
                    )
                )
            }
        }
    }
}
