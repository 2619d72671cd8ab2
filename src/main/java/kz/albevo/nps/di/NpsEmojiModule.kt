/*
 * Builds a Koin module that wires the NPS feature: data sources feed repositories, repositories
 * feed use cases, and use cases feed the presenters. The caller supplies lambdas for network,
 * config, JSON mapping, settings storage and the user, and each lambda runs inside the Koin scope
 * when a definition that uses it is resolved. The NPS repository, the state-data repository and
 * the app-review repository are single definitions, so every dependent gets the same cached
 * object. Every other definition is a factory, which builds a new object on each request.
 */
package kz.albevo.nps.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.network.NetworkManager
import kz.albevo.nps.data.datasource.NpsAnswerLocalDataSource
import kz.albevo.nps.data.datasource.NpsNetworkDataSource
import kz.albevo.nps.data.datasource.ShowNpsLogicLocalDataSource
import kz.albevo.nps.data.mapper.ApiNpsMapper
import kz.albevo.nps.data.mapper.NpsAnswerFactory
import kz.albevo.nps.data.repository.DefaultNpsAppReviewRepository
import kz.albevo.nps.data.repository.DefaultNpsRepository
import kz.albevo.nps.data.repository.DefaultShowNpsLogicRepository
import kz.albevo.nps.domain.UserFetcher
import kz.albevo.nps.domain.model.NpsConfig
import kz.albevo.nps.domain.repository.NpsAppReviewRepository
import kz.albevo.nps.domain.repository.NpsRateRepository
import kz.albevo.nps.domain.repository.NpsRepository
import kz.albevo.nps.domain.repository.NpsStateDataRepository
import kz.albevo.nps.domain.repository.ShowNpsLogicRepository
import kz.albevo.nps.domain.usecase.AppReviewUseCase
import kz.albevo.nps.domain.usecase.LoadNpsUseCase
import kz.albevo.nps.domain.usecase.SendNpsAnswerUseCase
import kz.albevo.nps.presentation.EmptyNpsIconProvider
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsIconProvider
import kz.albevo.nps.presentation.NpsPresenter
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialogPresenter
import kz.albevo.nps.presentation.bottomdialog.NpsBottomSheetDialogRouter
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.mapper.NpsViewDataMapper
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.kotlin.DefaultKeyboardVisibilityChangeManager
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class NpsEmojiModule {

    /**
     * Each parameter is a lambda rather than a value, so factories call it again on each
     * resolution. When no icon provider is given, the presenter receives an EmptyNpsIconProvider.
     */
    @Suppress("LongMethod")
    fun create(
        networkManager: Scope.() -> NetworkManager,
        config: Scope.() -> NpsConfig,
        objectMapper: Scope.() -> ObjectMapper,
        editor: Scope.() -> Settings.Editor,
        userFetcher: Scope.() -> UserFetcher,
        iconProvider: Scope.() -> NpsIconProvider = { EmptyNpsIconProvider() }
    ): Module = module {

        // Koin resolves each untyped get() from the matching constructor parameter type, so the
        // argument order must follow NpsPresenter's constructor.
        factory<NpsContract.Presenter> {
            NpsPresenter(
                get(),
                get(),
                get(),
                get<NpsRepository>() as NpsRateRepository,
                get(),
                get(),
                NpsViewDataMapper(),
                get(),
                iconProvider()
            )
        }

        factory<KeyboardVisibilityChangeManager> {
            DefaultKeyboardVisibilityChangeManager()
        }

        factory {
            NpsNetworkDataSource(
                config().npsUrlConfig,
                networkManager(),
                objectMapper()
            )
        }

        // As a single, this body runs once, on first resolution, so userFetcher and editor are
        // called only that one time and the same repository is shared by the presenter and
        // AppReviewUseCase.
        single<NpsRepository> {
            val mapper = ApiNpsMapper()
            val answerFactory = NpsAnswerFactory(userFetcher())
            DefaultNpsRepository(
                get(),
                NpsAnswerLocalDataSource(editor(), objectMapper()),
                mapper,
                answerFactory
            )
        }

        single<NpsStateDataRepository> { NpsStateDataRepository() }

        factory { LoadNpsUseCase(get(), get(), config().isResendAnswerEnabled) }

        factory { SendNpsAnswerUseCase(get(), get()) }

        // Reads config() once into a local, so the three settings come from a single config
        // object.
        factory<ShowNpsLogicRepository> {
            val source = ShowNpsLogicLocalDataSource(editor())
            val npsConfig = config()
            DefaultShowNpsLogicRepository(
                source,
                npsConfig.npsTimeConfig,
                npsConfig.isNpsEnabled,
                npsConfig.independentEvents,
            )
        }

        factory { SimpleLocaleHelper(androidApplication()) }

        factory { NpsBottomDialogPresenter(get(), config().shouldHandleClose, get()) }

        factory<AppReviewUseCase> {
            // This is the same single instance the presenter receives, viewed through the same
            // cast.
            AppReviewUseCase(get(), get<NpsRepository>() as NpsRateRepository)
        }

        single<NpsAppReviewRepository> { (DefaultNpsAppReviewRepository()) }
        
        factory { NpsBottomSheetDialogRouter() }
    }
}
