/*
 * Registers with Koin the claim-reason and after-call screen dependencies: a list adapter, two
 * view models, three routers, a repository and the Retrofit service it reads from. The service is
 * a single, so it is built on first request and shared by every repository instance.
 */
package kz.dalbebex.claims.di

import kz.dalbebex.claims.data.ClaimReasonsNetworkDataSource
import kz.dalbebex.claims.data.DefaultClaimsRepository
import kz.dalbebex.claims.domain.ClaimsRepository
import kz.dalbebex.claims.presentation.AfterCallViewModel
import kz.dalbebex.claims.presentation.ClaimReasonListViewModel
import kz.dalbebex.claims.presentation.adapter.ClaimReasonsAdapter
import kz.dalbebex.claims.presentation.listeners.ClaimReasonSelectionListener
import kz.dalbebex.claims.presentation.router.AfterCallDialogRouter
import kz.dalbebex.claims.presentation.router.ClaimReasonCommentRouter
import kz.dalbebex.claims.presentation.router.ClaimReasonListRouter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val claimReasonModule = module {
    // The listener is passed through parametersOf at resolution time, so each caller gets a fresh
    // adapter bound to its own listener.
    factory { (claimReasonSelectionListener: ClaimReasonSelectionListener) ->
        ClaimReasonsAdapter(
            claimReasonSelectionListener = claimReasonSelectionListener
        )
    }
    viewModel {
        ClaimReasonListViewModel(
            claimsRepository = get(),
            analyticsFacade = get(),
            resourceManager = get(),
            coroutineContextProvider = get()
        )
    }
    // Routers are factories, so each injection point receives its own instance.
    factory {
        ClaimReasonListRouter()
    }
    // The caller supplies the advert id through parametersOf when resolving this view model.
    viewModel { (advertId: String) ->
        AfterCallViewModel(
            advertId = advertId,
            analyticsFacade = get(),
            resourceManager = get(),
            coroutineContextProvider = get()
        )
    }
    factory {
        AfterCallDialogRouter()
    }
    // Bound to the interface, so requests for ClaimsRepository receive a new
    // DefaultClaimsRepository each time.
    factory<ClaimsRepository> {
        DefaultClaimsRepository(
            claimReasonsDataSource = get(),
            exceptionFactory = get(),
            userRepository = get()
        )
    }
    single {
        // Resolution fails unless a Retrofit is registered under this exact qualifier.
        get<Retrofit>(named("api_retrofit_2")).create(
            ClaimReasonsNetworkDataSource::class.java
        )
    }
    factory {
        ClaimReasonCommentRouter()
    }
}
