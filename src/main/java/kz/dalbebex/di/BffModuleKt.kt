/*
 * Builds the Koin module that wires the server-driven UI layer: a component registry that maps
 * type keys to view factories, an action registry that maps keys to action handlers, a renderer
 * built on the component registry, analytics loggers, and network sources for carousel and
 * related-advert blocks. A single definition yields one shared instance per container, and a
 * factory definition is rebuilt on every request. Koin resolves definitions lazily by type, so the
 * action registry can ask for BffAnalyticsLogger even though it is declared lower in the module.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.gid.GidRouter
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.actions.sources.DefaultBffActionRegistry
import kz.albevo.bff.components.BffComponentRegistry
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.components.defaults.DefaultBffComponentFactory
import kz.albevo.bff.components.defaults.DefaultBffComponentRenderer
import kz.albevo.bff.components.sources.DefaultBffComponentRegistry
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.dalbebex.bff.AnalyticsLogger
import kz.dalbebex.bff.ComponentFallbackHandler
import kz.dalbebex.bff.ads.AdsComponentFactory
import kz.dalbebex.bff.action.DefaultActionFactory
import kz.dalbebex.bff.action.advert.AdvertActionFactory
import kz.dalbebex.bff.action.favorites.FavoritesActionFactory
import kz.dalbebex.bff.action.gallery.GalleryActionFactory
import kz.dalbebex.bff.action.gidcarousel.GidCarouselActionFactory
import kz.dalbebex.bff.action.payment.FunnelClickAnalyticsLogger
import kz.dalbebex.bff.action.payment.FunnelClickBffAnalyticsLogger
import kz.dalbebex.bff.action.payment.PaymentActionFactory
import kz.dalbebex.bff.action.payment.PaymentAnalyticsLogger
import kz.dalbebex.bff.action.payment.PaymentBffAnalyticsLogger
import kz.dalbebex.bff.gidcarousel.data.GidCarouselNetworkDataSource
import kz.dalbebex.bff.relatedadverts.data.RelatedAdvertsMapper
import kz.dalbebex.bff.relatedadverts.data.RelatedAdvertsNetworkDataSource
import kz.dalbebex.bff.relatedadverts.data.RelatedAdvertsRepository
import kz.dalbebex.bff.button.ButtonComponentFactory
import kz.dalbebex.bff.header.HeaderComponentFactory
import kz.dalbebex.bff.image.ImageComponentFactory
import kz.dalbebex.bff.map.MapComponentFactory
import kz.dalbebex.bff.nps.NpsComponentFactory
import kz.dalbebex.bff.score.ScoreViewComponentFactory
import kz.dalbebex.bff.text.TextComponentFactory
import kz.dalbebex.message.analytics.data.DefaultAdvertDetailsAnalyticsDataSerializer
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataSerializer
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

val bffModule = module {

    single<BffComponentRegistry> {
        val fallbackHandler = ComponentFallbackHandler()
        // Factories are registered inside apply on the freshly built registry, so by the time Koin
        // hands the instance out, all nine keys are already present.
        DefaultBffComponentRegistry(fallbackHandler).apply {
            registerComponentFactory(DefaultBffComponentFactory(), "default")
            registerComponentFactory(TextComponentFactory(), "text")
            registerComponentFactory(ButtonComponentFactory(), "button")
            registerComponentFactory(HeaderComponentFactory(), "header")
            registerComponentFactory(AdsComponentFactory(), "ads")
            registerComponentFactory(ImageComponentFactory(), "image")
            registerComponentFactory(ScoreViewComponentFactory(), "score")
            registerComponentFactory(NpsComponentFactory(), "nps")
            registerComponentFactory(MapComponentFactory(), "map")
        }
    }

    single<BffActionRegistry> {
        DefaultBffActionRegistry().apply {
            // Resolved once and passed to DefaultActionFactory; on first use of the registry, this
            // also creates the BffAnalyticsLogger single.
            val analyticsLogger = get<BffAnalyticsLogger>()
            registerActionFactory(DefaultActionFactory(analyticsLogger), "default")

            // Nested factories dispatch follow-up actions through the registry being built here
            registerActionFactory(
                PaymentActionFactory(
                    bffActionRegistry = this,
                    analyticsLogger = get(),
                    paidServiceActionObservable = get<Observable<Boolean>>(named("cabinet_observable")),
                    funnelClickAnalyticsLogger = get(),
                    analyticsFacade = get(),
                ),
                "payment",
            )

            // Like the payment factory, this one receives the registry that is still being built.
            // All of its dependencies are resolved right here. If any definition is missing, Koin
            // fails to build the whole action registry on its first request.
            registerActionFactory(
                AdvertActionFactory(
                    advertApi = get(),
                    paidServiceActionObservable = get<Observable<Boolean>>(named("cabinet_observable")),
                    bffActionRegistry = this,
                    bffAnalyticsLogger = get(),
                    exceptionFactory = get(),
                    coroutineContextProvider = get(),
                    exceptionMessageFactory = get(),
                    resourceManager = get(),
                    archiveReasonsRepository = get(),
                    archiveReasonsListRouter = get(),
                    myAdvertsListUpdater = get(),
                    viewCountRepository = get(),
                    paymentBffAnalyticsLogger = get(),
                    fetcher = get(),
                    statisticsViewRouter = get(),
                ),
                "advert",
            )
            registerActionFactory(GalleryActionFactory(), "gallery")
            // These positional arguments are resolved by FavoritesActionFactory's parameter types.
            // The first one uses the same "cabinet_observable" qualifier as the payment and advert
            // factories.
            registerActionFactory(FavoritesActionFactory(get(named("cabinet_observable")), get()), "favorites")
            // GidRouter is constructed directly rather than taken from the container. Because the
            // registry is a single, one router instance is shared by every gid-carousel action it
            // creates.
            registerActionFactory(GidCarouselActionFactory(gidRouter = GidRouter(), analyticsFacade = get()), "gid-carousel")
        }
    }

    single<BffComponentRenderer> {
        // The renderer reaches factories through the BffComponentRegistry single. The
        // ImageLoadLogger is requested with the "advert-list" parameter, and since the renderer is
        // a single, that parameter is fixed when it is first created.
        DefaultBffComponentRenderer(
            bffComponentRegistry = get(),
            imageLoadLogger = get<ImageLoadLogger> { parametersOf("advert-list") }
        )
    }

    // Bound to the BffAnalyticsLogger interface, so the get<BffAnalyticsLogger>() call in the
    // action registry receives this one instance wrapping AnalyticsFacade.
    single<BffAnalyticsLogger> {
        AnalyticsLogger(get<AnalyticsFacade>())
    }

    single<PaymentBffAnalyticsLogger> {
        PaymentAnalyticsLogger(
            analyticsLogger = get(),
            analyticsScreenRecorder = get(),
        )
    }

    single<FunnelClickBffAnalyticsLogger> {
        FunnelClickAnalyticsLogger(
            analyticsLogger = get(),
            analyticsScreenRecorder = get(),
        )
    }

    // The GID-carousel and related-adverts blocks load through the app host's Retrofit.
    factory<GidCarouselNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }
    // Being a factory, each injection calls create again, building a new service proxy from the
    // Retrofit instance qualified "app_retrofit_2".
    factory<RelatedAdvertsNetworkDataSource> { get<Retrofit>(named("app_retrofit_2")).create() }
    // Each request builds a new repository with its own RelatedAdvertsMapper. The two get() calls
    // are resolved by the constructor's parameter types.
    factory { RelatedAdvertsRepository(get(), RelatedAdvertsMapper(), get()) }

    factory<AdvertDetailsAnalyticsDataSerializer> {
        // Being a factory, each injected serializer owns a separate Jackson ObjectMapper.
        DefaultAdvertDetailsAnalyticsDataSerializer(ObjectMapper())
    }
}
