/*
 * Builds the parameters screen view model from three values supplied by the caller, read by
 * position, and four dependencies resolved from the Koin scope.
 */
package kz.dalbebex.post.di

import androidx.lifecycle.SavedStateHandle
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.parameters.PostAdvertParametersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertParametersViewModelFactory : (Scope, ParametersHolder) -> PostAdvertParametersViewModel {

    /**
     * The caller must pass the optional-parameters flag at index 0, the origin at index 1 and the
     * saved state at index 2. A missing index, or a value of another type at that index, makes
     * creation fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertParametersViewModel =
        PostAdvertParametersViewModel(
            isOptionalParameters = parameters.elementAt(0, Boolean::class),
            postAdvertOrigin = parameters.elementAt(1, PostAdvertOrigin::class),
            savedStateHandle = parameters.elementAt(2, SavedStateHandle::class),
            postParametersRepository = scope.get<PostParametersRepository>(),
            advertRepository = scope.get<LocalAdvertRepository>(),
            createAdvertEventLogger = scope.get<CreateAdvertEventLogger>(),
            loadAndSaveObjectInfoUseCase = scope.get<LoadAndSaveObjectInfoUseCase>(),
        )
}
