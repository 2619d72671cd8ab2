/*
 * Builds a Koin module for the conversation attachment feature: routers and file helpers,
 * repositories for the user's own adverts and for saved location searches, the view models over
 * them, and a report file controller. The caller passes the Retrofit source, an optional currency
 * lambda and toolbar colors. The Retrofit is bound under its own qualifier, and the adverts API
 * service is created from that binding. Unqualified get() calls here, such as for permission and
 * location dependencies, resolve only if other loaded modules define those types.
 */
package kz.albevo.message.conversation.attach.di

import android.Manifest
import kz.albevo.message.conversation.attach.advert.data.DefaultOwnAdvertsRepository
import kz.albevo.message.conversation.attach.advert.data.OwnAdvertsApiService
import kz.albevo.message.conversation.attach.advert.data.OwnAdvertsNetworkDataSource
import kz.albevo.message.conversation.attach.advert.domain.OwnAdvertsRepository
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertListToolbarColors
import kz.albevo.message.conversation.attach.advert.presentation.viewmodel.OwnAdvertListViewModel
import kz.albevo.message.conversation.attach.dialog.presentatation.AttachDialogRouter
import kz.albevo.message.conversation.attach.location.data.AttachLocationLocalDataSource
import kz.albevo.message.conversation.attach.location.data.DefaultAttachLocationRepository
import kz.albevo.message.conversation.attach.location.domain.AttachLocationRepository
import kz.albevo.message.conversation.attach.location.domain.GetSavedSearchQueriesUseCase
import kz.albevo.message.conversation.attach.location.presentation.viewmodel.AttachLocationViewModel
import kz.albevo.message.conversation.attach.presentation.AttachRouter
import kz.albevo.message.conversation.attach.report.data.ReportFileController
import kz.albevo.message.conversation.presentation.file.FileIntentParser
import kz.albevo.message.conversation.presentation.file.FileViewerWebRouter
import kz.albevo.message.di.MESSAGE_VALID_TYPES_OF_FILE
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

object AttachModule {
    fun crateAttachModule(
        appRetrofit: (Scope.() -> Retrofit),
        currency: (Scope.() -> String?)?,
        ownAdvertListToolbarColors: OwnAdvertListToolbarColors
    ) = module {
        // Being a factory, the caller's lambda runs again on every lookup of this qualifier,
        // receiving the resolving Scope.
        factory(named("attach_app_retrofit")) { appRetrofit() }

        factory { AttachDialogRouter() }

        factory { AttachRouter(MESSAGE_VALID_TYPES_OF_FILE) }

        factory { FileIntentParser() }

        factory { FileViewerWebRouter() }

        // The currency lambda is invoked with the current Scope each time a repository is built; a
        // null lambda passes a null currency.
        factory<OwnAdvertsRepository> {
            DefaultOwnAdvertsRepository(
                networkDataSource =
                OwnAdvertsNetworkDataSource(
                    ownAdvertsApiService = get<Retrofit>(named("attach_app_retrofit"))
                        .create(OwnAdvertsApiService::class.java),
                    apiErrorExceptionFactory = get()
                ),
                currency = currency?.invoke(this)
            )
        }
        factory<AttachLocationRepository> {
            // Each lookup creates a new local data source backed by the application context.
            DefaultAttachLocationRepository(AttachLocationLocalDataSource(androidApplication()))
        }
        factory { GetSavedSearchQueriesUseCase(attachLocationRepository = get()) }

        viewModel {
            OwnAdvertListViewModel()
        }

        viewModel {
            AttachLocationViewModel(
                permissionRepository = get(),
                userLocationProvider = get(),
                permissionKeys = listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                getAddressUseCase = get(),
                searchLocationUseCase = get(),
                attachLocationRepository = get(),
                getSavedSearchQueriesUseCase = get(),
                messageConfigProvider = get(),
                defaultGeoPoint = get()
            )
        }

        factory { ReportFileController(androidApplication()) }

        // Although declared as a factory, this returns the one instance captured when the module
        // was built.
        factory { ownAdvertListToolbarColors }
    }
}

/**
 * Holds the same qualifier string used for the Retrofit binding and its lookup above.
 */
internal const val APP_RETROFIT = "attach_app_retrofit"
