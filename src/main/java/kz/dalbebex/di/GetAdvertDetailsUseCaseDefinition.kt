/*
 * Provides a Koin definition for GetAdvertDetailsUseCase that draws on two scopes. The
 * infrastructure repository comes from the advert details activity scope, which is looked up or
 * created by a fixed id, and the other eleven dependencies resolve from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.domain.usecase.GetAdvertDetailsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object GetAdvertDetailsUseCaseDefinition : Function2<Scope, ParametersHolder, GetAdvertDetailsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAdvertDetailsUseCase {
        // The infrastructure repository lives in the advert details activity scope
        val activityScope = scope.getKoin().getOrCreateScope(
            scopeId = ADVERT_DETAILS_ACTIVITY_SCOPE,
            qualifier = named(ADVERT_DETAILS_ACTIVITY_SCOPE)
        )

        // Only advertInfrastructureRepository uses activityScope. Because the id and qualifier
        // share one constant, getOrCreateScope reuses an open scope with that id, or creates one
        // that nothing in this method closes.
        return GetAdvertDetailsUseCase(
            advertAppRepository = scope.get(),
            advertCategoryRepository = scope.get(),
            addViewCountToAdvertsUseCase = scope.get(),
            ownerInfoRepository = scope.get(),
            advertApiRepository = scope.get(),
            favoritesRepository = scope.get(),
            resourceManager = scope.get(),
            getAdvertPaymentServicesUseCase = scope.get(),
            advertInfrastructureRepository = activityScope.get(),
            viewCountRepository = scope.get(),
            userRepository = scope.get(),
            notesRepository = scope.get()
        )
    }
}
