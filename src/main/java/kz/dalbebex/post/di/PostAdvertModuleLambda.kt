/*
 * Builds the dependency graph for the advert-posting screens by registering bindings into the Koin
 * Module passed to invoke. Each registration pairs a type with a definition object that Koin calls
 * lazily when that type is requested, so nothing is constructed while this runs. Most bindings are
 * factories, which yield a fresh instance per lookup. Three are singles, whose one instance is
 * shared by every consumer of that type within the Koin container. Two bindings are told apart by
 * named qualifiers, which callers must repeat exactly when requesting them.
 */
package kz.dalbebex.post.di

import android.content.SharedPreferences

import java.io.File

import kotlin.jvm.internal.Lambda

import kz.dalbebex.complex.presentation.select.SelectComplexRouter
import kz.dalbebex.complex.presentation.select.SelectComplexViewModel
import kz.dalbebex.post.data.PostAdvertDataSource
import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.PostAdvertRepository
import kz.dalbebex.post.domain.PostAdvertUseCase
import kz.dalbebex.post.domain.address.AddressMapRepository
import kz.dalbebex.post.domain.address.DeleteSavedCoordinatesUseCase
import kz.dalbebex.post.domain.address.GetAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.GetCoordinatesUseCase
import kz.dalbebex.post.domain.address.GetParentRegionsUseCase
import kz.dalbebex.post.domain.address.GetSelectCityUiStateUseCase
import kz.dalbebex.post.domain.address.SaveAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveComplexParametersUseCase
import kz.dalbebex.post.domain.address.SaveCoordinatesUseCase
import kz.dalbebex.post.domain.address.SaveRegionParametersUseCase
import kz.dalbebex.post.domain.address.ValidateParametersUseCase
import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase
import kz.dalbebex.post.domain.photos.SendPhotosUseCase
import kz.dalbebex.post.presentation.PostAdvertViewModel
import kz.dalbebex.post.presentation.PostParameterValidator
import kz.dalbebex.post.presentation.address.AddressFormRouter
import kz.dalbebex.post.presentation.address.AddressFormViewModel
import kz.dalbebex.post.presentation.address.AddressMapRouter
import kz.dalbebex.post.presentation.address.AddressMapViewModel
import kz.dalbebex.post.presentation.address.SelectCityRouter
import kz.dalbebex.post.presentation.address.SelectCityViewModel
import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowRouter
import kz.dalbebex.post.presentation.contacts.PostAdvertContactsFlowViewModel
import kz.dalbebex.post.presentation.contacts.add.PostAdvertAddContactsRouter
import kz.dalbebex.post.presentation.contacts.add.PostAdvertAddContactsViewModel
import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsRouter
import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsViewModel
import kz.dalbebex.post.presentation.description.PostAdvertDescriptionRouter
import kz.dalbebex.post.presentation.description.PostAdvertDescriptionViewModel
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.post.presentation.parameters.PostAdvertParametersRouter
import kz.dalbebex.post.presentation.parameters.PostAdvertParametersViewModel
import kz.dalbebex.post.presentation.photo.PostAdvertEditPhotoRouter
import kz.dalbebex.post.presentation.photo.PostAdvertNoPhotoRouter
import kz.dalbebex.post.presentation.photo.PostAdvertNoPhotoViewModel
import kz.dalbebex.post.presentation.photo.PostAdvertPhotoFlowRouter
import kz.dalbebex.post.presentation.photo.PostAdvertPhotoViewModel
import kz.dalbebex.post.presentation.price.PostAdvertPriceHintFactory
import kz.dalbebex.post.presentation.price.PostAdvertPriceRouter
import kz.dalbebex.post.presentation.price.PostAdvertPriceViewModel
import kz.dalbebex.post.presentation.saved.PostSavedAdvertDescriptionTextFactory
import kz.dalbebex.post.presentation.saved.PostSavedAdvertPriceTextFactory
import kz.dalbebex.post.presentation.saved.PostSavedAdvertRouter
import kz.dalbebex.post.presentation.saved.PostSavedAdvertViewModel
import kz.dalbebex.ui.bottomsheet.choosetime.ChooseTimeBottomSheetRouter
import kz.dalbebex.ui.bottomsheet.choosetime.ChooseTimeBottomSheetViewModel

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/** Registers the dependencies of the post-advert flow in the given Koin module. */
internal object PostAdvertModuleLambda : Lambda<Unit>(1), Function1<Module, Unit> {
    /**
     * Because the object implements Function1 with a Module argument, it can be passed wherever
     * Koin expects a module declaration block. It only records definitions, and Koin resolves them
     * at lookup time, so the order of the calls below does not decide which dependency is built
     * first.
     */
    override fun invoke(module: Module) {
        // Factory scope gives each injection point its own LocalAdvertRepository, so nothing
        // stored in one instance is seen by another consumer.
        module.factory<LocalAdvertRepository>(
            definition = LocalAdvertRepositoryFactory,
        )
        // The view models here are plain factories, so each request builds a new one. Keeping one
        // alive across configuration changes depends on how callers request it, not on this
        // registration.
        module.factory<PostAdvertViewModel>(
            definition = PostAdvertViewModelDefinition,
        )
        // Single scope creates one PostParametersRepository on first lookup and reuses it
        // afterwards, so every consumer shares that instance and whatever it holds. Switching this
        // to factory would give each consumer a separate copy.
        module.single<PostParametersRepository>(
            definition = PostParametersRepositoryDefinition,
        )
        // The address-step use cases that follow are factories: each request runs the definition
        // again. Any state they keep lasts only as long as the object that received them.
        module.factory<GetParentRegionsUseCase>(
            definition = GetParentRegionsUseCaseDefinition,
        )
        module.factory<GetSelectCityUiStateUseCase>(
            definition = GetSelectCityUiStateUseCaseDefinition,
        )
        module.factory<SaveRegionParametersUseCase>(
            definition = SaveRegionParametersUseCaseDefinition,
        )
        module.factory<SelectCityViewModel>(
            definition = SelectCityViewModelDefinition,
        )
        module.factory<GetAddressFormParametersUseCase>(
            definition = GetAddressFormParametersUseCaseDefinition,
        )
        module.factory<ValidateParametersUseCase>(
            definition = ValidateParametersUseCaseDefinition,
        )
        module.factory<SaveAddressFormParametersUseCase>(
            definition = SaveAddressFormParametersUseCaseFactory,
        )
        module.factory<SaveComplexParametersUseCase>(
            definition = SaveComplexParametersUseCaseFactory,
        )
        module.factory<AddressFormViewModel>(
            definition = AddressFormViewModelFactory,
        )
        module.factory<SelectComplexViewModel>(
            definition = SelectComplexViewModelFactory,
        )
        module.factory<GetCoordinatesUseCase>(
            definition = GetCoordinatesUseCaseFactory,
        )
        module.factory<SaveCoordinatesUseCase>(
            definition = SaveCoordinatesUseCaseFactory,
        )
        module.factory<AddressMapViewModel>(
            definition = AddressMapViewModelFactory,
        )
        module.factory<PostAdvertParametersViewModel>(
            definition = PostAdvertParametersViewModelFactory,
        )
        module.factory<PostAdvertPriceViewModel>(
            definition = PostAdvertPriceViewModelDefinition,
        )
        module.factory<PostAdvertPriceHintFactory>(
            definition = PostAdvertPriceHintFactoryDefinition,
        )
        // This File is reachable only with the qualifier "post_advert_photos_dir"; an unqualified
        // request for File does not match it. Because it is a factory, each lookup gets whatever
        // the definition returns at that moment rather than a cached File.
        module.factory<File>(
            qualifier = named("post_advert_photos_dir"),
            definition = PostAdvertPhotoCacheDirDefinition,
        )
        module.factory<PostAdvertPhotoFlowRouter>(
            definition = PostAdvertPhotoFlowRouterDefinition,
        )
        module.factory<PostAdvertPhotoViewModel>(
            definition = PostAdvertPhotoViewModelDefinition,
        )
        module.factory<PostAdvertNoPhotoRouter>(
            definition = PostAdvertNoPhotoRouterDefinition,
        )
        module.factory<PostAdvertNoPhotoViewModel>(
            definition = PostAdvertNoPhotoViewModelDefinition,
        )
        module.factory<PostAdvertAddContactsViewModel>(
            definition = PostAdvertAddContactsViewModelDefinition,
        )
        module.factory<ContactsDetailsViewModel>(
            definition = ContactsDetailsViewModelDefinition,
        )
        // PostAdvertUseCase, PostAdvertDataSource and PostAdvertRepository are all factories, so a
        // chain resolved through them is rebuilt on each request instead of reusing earlier
        // instances.
        module.factory<PostAdvertUseCase>(
            definition = PostAdvertUseCaseDefinition,
        )
        module.factory<AddressMapRepository>(
            definition = AddressMapRepositoryDefinition,
        )
        module.factory<PostAdvertContactsFlowRouter>(
            definition = PostAdvertContactsFlowRouterDefinition,
        )
        module.factory<PostAdvertContactsFlowViewModel>(
            definition = PostAdvertContactsFlowViewModelDefinition,
        )
        module.factory<PostAdvertDataSource>(
            definition = PostAdvertDataSourceDefinition,
        )
        module.factory<PostAdvertRepository>(
            definition = PostAdvertRepositoryDefinition,
        )
        // This is the second single in the module. One LoadAndSaveObjectInfoUseCase is shared
        // container-wide, unlike the surrounding photo and posting use cases, which are rebuilt
        // per lookup.
        module.single<LoadAndSaveObjectInfoUseCase>(
            definition = LoadAndSaveObjectInfoUseCaseDefinition,
        )
        module.factory<SendPhotosUseCase>(
            definition = SendPhotosUseCaseDefinition,
        )
        // Unlike its neighbours, this definition is created with a constructor call. A new
        // definition object is made each time invoke runs, while the other entries pass an
        // existing object reference.
        module.factory<LoadPhotoDescriptionUseCase>(
            definition = LoadPhotoDescriptionUseCaseDefinition(),
        )
        module.factory<ClearPostAdvertDataUseCase>(
            definition = ClearPostAdvertDataUseCaseDefinition,
        )
        // The third single is a SharedPreferences bound under the qualifier
        // "valuation_preferences". It is created once and shared, and only requests naming that
        // qualifier receive it.
        module.single<SharedPreferences>(
            qualifier = named("valuation_preferences"),
            definition = ValuationSharedPreferencesDefinition,
        )
        // This unqualified SharedPreferences binding is separate from the qualified one above,
        // because Koin matches on type plus qualifier. An injection without a qualifier lands
        // here, and the definition runs again on each lookup.
        module.factory<SharedPreferences>(
            definition = ParameterizedSharedPreferencesDefinition,
        )
        // Routers are registered as factories, like the view models, so each lookup of a router
        // yields a new instance.
        module.factory<SelectCityRouter>(
            definition = SelectCityRouterDefinition,
        )
        module.factory<AddressFormRouter>(
            definition = AddressFormRouterDefinition,
        )
        module.factory<AddressMapRouter>(
            definition = AddressMapRouterDefinition,
        )
        module.factory<PostSavedAdvertRouter>(
            definition = PostSavedAdvertRouterDefinition,
        )
        module.factory<PostAdvertPriceRouter>(
            definition = PostAdvertPriceRouterDefinition,
        )
        module.factory<PostAdvertParametersRouter>(
            definition = PostAdvertParametersRouterDefinition,
        )
        module.factory<PostSavedAdvertViewModel>(
            definition = PostSavedAdvertViewModelDefinition,
        )
        module.factory<PostSavedAdvertDescriptionTextFactory>(
            definition = PostSavedAdvertDescriptionTextFactoryDefinition,
        )
        module.factory<PostSavedAdvertPriceTextFactory>(
            definition = PostSavedAdvertPriceTextFactoryDefinition,
        )
        module.factory<PostAdvertEditPhotoRouter>(
            definition = PostAdvertEditPhotoRouterDefinition,
        )
        module.factory<ContactsDetailsRouter>(
            definition = ContactsDetailsRouterDefinition,
        )
        module.factory<PostAdvertAddContactsRouter>(
            definition = PostAdvertAddContactsRouterDefinition,
        )
        module.factory<SelectComplexRouter>(
            definition = SelectComplexRouterDefinition,
        )
        module.factory<DeleteSavedCoordinatesUseCase>(
            definition = DeleteSavedCoordinatesUseCaseDefinition,
        )
        module.factory<PostParameterValidator>(
            definition = PostParameterValidatorDefinition,
        )
        module.factory<ChooseTimeBottomSheetRouter>(
            definition = ChooseTimeBottomSheetRouterDefinition,
        )
        module.factory<ChooseTimeBottomSheetViewModel>(
            definition = ChooseTimeBottomSheetViewModelDefinition,
        )
        module.factory<PostAdvertDescriptionRouter>(
            definition = PostAdvertDescriptionRouterDefinition,
        )
        module.factory<PostAdvertDescriptionViewModel>(
            definition = PostAdvertDescriptionViewModelDefinition,
        )
        // ParameterViewFactory closes the list as a factory. A new binding needs only a type, a
        // scope and a definition, with no ordering constraint relative to the entries it depends
        // on.
        module.factory<ParameterViewFactory>(
            definition = ParameterViewFactoryDefinition,
        )
    }

}
