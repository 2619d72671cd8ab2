/*
 * Koin definition for PostAdvertAddContactsViewModel. invoke fetches eight dependencies from the
 * scope into typed locals, then hands them to the constructor. The ParametersHolder is not read,
 * so no runtime parameters are needed.
 */
package kz.dalbebex.post.di

import kz.albevo.authentication.domain.PhoneConfirmationInteractor
import kz.albevo.authentication.sms.PhoneNumberUtils
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.PostAdvertRepository
import kz.dalbebex.post.presentation.contacts.add.PostAdvertAddContactsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertAddContactsViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertAddContactsViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertAddContactsViewModel {
        // Each declared type drives the type inference of scope.get, so changing a local's type
        // changes which definition is looked up. A type with no definition makes the lookup throw
        // here.
        val phoneInteractor: PhoneConfirmationInteractor = scope.get()
        val cabinetAuthObservable: CabinetAuthObservable = scope.get()
        val userPropertySender: UserPropertySender = scope.get()
        val resourceManager: ResourceManager = scope.get()
        val logger: CreateAdvertEventLogger = scope.get()
        val utils: PhoneNumberUtils = scope.get()
        val repository: LocalAdvertRepository = scope.get()
        val advertRepository: PostAdvertRepository = scope.get()
        // This is a positional call, so the locals must follow the constructor's parameter order.
        return PostAdvertAddContactsViewModel(
            phoneInteractor,
            cabinetAuthObservable,
            userPropertySender,
            resourceManager,
            logger,
            utils,
            repository,
            advertRepository
        );
    }
}
