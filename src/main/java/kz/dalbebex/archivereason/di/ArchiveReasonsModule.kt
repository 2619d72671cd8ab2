/*
 * Registers the archive-reason feature's Koin dependencies: routers, list adapter, repository,
 * analytics logger and view model are built anew on each request, while the network data source
 * and mapper are lazily created singletons. The repository takes those two shared singletons and
 * an exception factory from the graph.
 */
package kz.dalbebex.archivereason.di

import kz.dalbebex.archivereason.data.ArchiveReasonsMapper
import kz.dalbebex.archivereason.data.ArchiveReasonsNetworkDataSource
import kz.dalbebex.archivereason.data.DefaultArchiveReasonsRepository
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.archivereason.domain.logger.ArchiveReasonsAnalyticsLogger
import kz.dalbebex.archivereason.domain.logger.DefaultArchiveReasonsAnalyticsLogger
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import kz.dalbebex.archivereason.presentation.adapter.ArchiveReasonsListAdapter
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonCommentRouter
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val archiveReasonsModule = module {

    factory { ArchiveReasonsListRouter() }
    factory { ArchiveReasonCommentRouter() }

    // Callers must supply the selection callback as a Koin parameter, e.g. via
    // parametersOf(callback); resolving without it fails.
    factory { (onArchiveReasonSelected: (ArchiveReason) -> Unit) ->
        ArchiveReasonsListAdapter(onArchiveReasonSelected)
    }

    factory<ArchiveReasonsRepository> {
        DefaultArchiveReasonsRepository(
            archiveReasonsDataSource = get(),
            archiveReasonsMapper = get(),
            exceptionFactory = get()
        )
    }
    factory<ArchiveReasonsAnalyticsLogger> {
        DefaultArchiveReasonsAnalyticsLogger(analyticsFacade = get())
    }

    factory { ArchiveReasonsViewModel(analyticsLogger = get()) }

    // On first use, Retrofit is fetched by the "app_retrofit_2" qualifier and creates one shared
    // implementation of the data source interface.
    single(createdAtStart = false) {
        (get<Retrofit>(named("app_retrofit_2"))).create(ArchiveReasonsNetworkDataSource::class.java)
    }

    single(createdAtStart = false) { ArchiveReasonsMapper() }
}
