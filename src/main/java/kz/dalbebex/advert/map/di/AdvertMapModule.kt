/*
 * Wires the advert map feature into Koin so the view model and map classes can be injected. A
 * network data source created by Retrofit feeds the repository, the repository feeds the
 * crime-incidents use case, and the view model consumes that use case along with factories,
 * analytics and an infrastructure repository taken from a named scope. Layers and the map manager
 * are assembled from camera-position, placemark, crime-layer and user-location bindings resolved
 * from the container. Every binding except the view model is a factory, so each resolution builds
 * a new instance.
 */
package kz.dalbebex.advert.map.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.advert.map.analytics.AdvertMapAnalyticsFacade
import kz.dalbebex.advert.map.data.MapNetworkDataSource
import kz.dalbebex.advert.map.domain.AdvertMapRepository
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase
import kz.dalbebex.advert.map.presentation.AdvertImageMarkerBitmapProvider
import kz.dalbebex.advert.map.presentation.AdvertMapCategoriesFactory
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.advert.map.presentation.AdvertMapInfrastructureCategoriesBinder
import kz.dalbebex.advert.map.presentation.AdvertMapManager
import kz.dalbebex.advert.map.presentation.AdvertMapMarkersFactory
import kz.dalbebex.advert.map.presentation.AdvertMapObjectInfoViewDataFactory
import kz.dalbebex.advert.map.presentation.AdvertMapViewModel
import kz.dalbebex.advert.map.presentation.DefaultAdvertMapManager
import kz.dalbebex.advert.map.presentation.layers.AdvertInfrastructureLayer
import kz.dalbebex.advert.map.presentation.layers.AdvertLocationLayer
import kz.dalbebex.advert.map.presentation.layers.DefaultAdvertLocationLayer
import kz.dalbebex.advert.map.presentation.layers.DefaultInfrastructureLayer
import retrofit2.Retrofit

val advertMapModule = module {
    factory<MapNetworkDataSource> {
        // Needs a Retrofit bound under the "api_retrofit_2" qualifier, otherwise resolution fails
        // at runtime.
        get<Retrofit>(named("api_retrofit_2")).create(MapNetworkDataSource::class.java)
    }
    factory { AdvertMapRepository(mapNetworkDataSource = get()) }
    factory { LoadCrimeIncidentsUseCase(advertMapRepository = get()) }
    // Both values must be passed as injection parameters in this order, because the lambda
    // destructures them by position.
    viewModel { (data: AdvertMapData, imageLoaderRequestFactory: ImageLoaderRequestFactory) ->
        // The infrastructure repository lives in the advert details activity scope
        val scope = getKoin().getOrCreateScope(
            scopeId = "advert_details_activity_scope", qualifier = named("advert_details_activity_scope")
        )
        // getOrCreateScope returns the existing scope with this id when the activity has opened
        // it, so the view model shares its repository; otherwise a new scope is created.
        AdvertMapViewModel(
            advertInfrastructureRepository = scope.get(),
            advertMapData = data,
            advertMapMarkersFactory = AdvertMapMarkersFactory(
                imageLoadManager = imageLoaderRequestFactory,
                resources = get(),
            ),
            advertMapCategoriesFactory = get(),
            advertMapObjectInfoViewDataFactory = get(),
            loadCrimeIncidentsUseCase = get(),
            advertMapAnalyticsFacade = get(),
            imageLoaderRequestFactory = get(),
        )
    }
    factory<AdvertInfrastructureLayer> {
        DefaultInfrastructureLayer(
            mapCameraPosition = get(),
        )
    }
    factory<AdvertLocationLayer> {
        DefaultAdvertLocationLayer(
            mapCameraPosition = get(),
            advertImageMarkerBitmapProvider = get(),
        )
    }
    // The two layer bindings are factories, so each manager gets its own infrastructure and
    // location layer instances.
    factory<AdvertMapManager> {
        DefaultAdvertMapManager(
            mapCameraPosition = get(),
            mapPlacemarkFactory = get(),
            advertInfrastructureLayer = get(),
            advertLocationLayer = get(),
            crimeLayer = get(),
            userLocationView = get(),
        )
    }
    factory { AdvertMapInfrastructureCategoriesBinder() }
    factory { AdvertMapCategoriesFactory(resourceManager = get()) }
    factory { AdvertMapObjectInfoViewDataFactory() }
    factory { AdvertMapAnalyticsFacade(analyticsFacade = get()) }
    // Built without dependencies; the location layer receives a new provider on each resolution.
    factory { AdvertImageMarkerBitmapProvider() }
}
