/*
 * Koin definition that builds a ContactsDetailsViewModel entirely from the enclosing scope. Each
 * of its seventeen constructor arguments is looked up by type with scope.get, and the
 * ParametersHolder is ignored, so callers pass no runtime parameters. If any of these types has no
 * definition reachable from the scope, resolution throws when the view model is created, not
 * earlier.
 */
package kz.dalbebex.post.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.postadvert.domain.PostContactPhoneSelectionCountObservable
import kz.albevo.postadvert.domain.PostContactRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.EditUserUseCase
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.PostAdvertRepository
import kz.dalbebex.post.domain.PostAdvertUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.domain.photos.SendPhotosUseCase
import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object ContactsDetailsViewModelDefinition : Function2<Scope, ParametersHolder, ContactsDetailsViewModel> {
    /**
     * Matching Function2<Scope, ParametersHolder, T> lets this object stand in wherever Koin
     * expects a definition lambda, because Scope.(ParametersHolder) -> T is the same function
     * type.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ContactsDetailsViewModel {
        // Arguments are positional, so this list must keep the constructor's parameter order.
        // Lookups run top to bottom, one per parameter.
        return ContactsDetailsViewModel(
            scope.get<UserRepository>(),
            scope.get<EditUserUseCase>(),
            scope.get<PostContactInteractor>(),
            scope.get<PostContactPhoneSelectionCountObservable>(),
            scope.get<UserPropertySender>(),
            scope.get<CabinetAuthObservable>(),
            scope.get<ExceptionMessageFactory>(),
            scope.get<PostContactRepository>(),
            scope.get<CreateAdvertEventLogger>(),
            scope.get<PostAdvertUseCase>(),
            scope.get<SendPhotosUseCase>(),
            scope.get<CreateAdvertInteractor>(),
            scope.get<ObjectMapper>(),
            scope.get<ResourceManager>(),
            scope.get<LocalAdvertRepository>(),
            scope.get<PostParametersRepository>(),
            scope.get<PostAdvertRepository>()
        )
    }
}
