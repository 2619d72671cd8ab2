/*
 * Koin definition for PostAdvertPriceViewModel that combines two runtime parameters from the
 * caller, the advert origin and a SavedStateHandle, with five scope lookups, all passed by name.
 * One of those lookups, PostAdvertPriceHintFactory, has its own definition in this package, so
 * creating this view model also builds or fetches that factory and its two dependencies.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.parameters.ParameterViewFactory
import kz.dalbebex.post.presentation.price.PostAdvertPriceHintFactory
import kz.dalbebex.post.presentation.price.PostAdvertPriceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertPriceViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertPriceViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertPriceViewModel {
        // Parameter order is fixed, with the origin at index 0 and the SavedStateHandle at index
        // 1. A missing or mistyped entry makes elementAt throw.
        val argsOrigin: PostAdvertOrigin = it.elementAt(0, PostAdvertOrigin::class)
        val argsSavedStateHandle: SavedStateHandle = it.elementAt(1, SavedStateHandle::class)
        val localAdvertRepository: LocalAdvertRepository = scope.get()
        val createAdvertEventLogger: CreateAdvertEventLogger = scope.get()
        val postParametersRepository: PostParametersRepository = scope.get()
        val parameterViewFactory: ParameterViewFactory = scope.get()
        val advertPriceHintFactory: PostAdvertPriceHintFactory = scope.get()

        // Because the arguments are named, their order here need not match the constructor.
        return PostAdvertPriceViewModel(
            postAdvertOrigin = argsOrigin,
            savedStateHandle = argsSavedStateHandle,
            advertRepository = localAdvertRepository,
            createAdvertEventLogger = createAdvertEventLogger,
            postParametersRepository = postParametersRepository,
            parameterViewFactory = parameterViewFactory,
            priceHintFactory = advertPriceHintFactory
        )
    }
}
