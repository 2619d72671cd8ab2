/*
 * Koin definition for PostAdvertViewModel that resolves seven collaborators from the scope and
 * passes them to the constructor by name: an event logger, the object-info loading use case, the
 * data-clearing use case, and the local advert, profile, parameter and user repositories. The
 * ParametersHolder is not read, so callers supply no runtime parameters. A missing definition for
 * any of these types throws during creation.
 */
package kz.dalbebex.post.di

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase
import kz.dalbebex.post.domain.parameters.PostParametersRepository
import kz.dalbebex.post.presentation.PostAdvertViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertViewModelDefinition : Function2<Scope, ParametersHolder, PostAdvertViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): PostAdvertViewModel {
        val createAdvertEventLogger: CreateAdvertEventLogger = scope.get()
        val loadObjectUseCase: LoadAndSaveObjectInfoUseCase = scope.get()
        val clearDataUseCase: ClearPostAdvertDataUseCase = scope.get()
        val localAdvertRepository: LocalAdvertRepository = scope.get()
        val profileRepository: ProfileRepository = scope.get()
        val postParametersRepository: PostParametersRepository = scope.get()
        val userRepository: UserRepository = scope.get()

        // Some local names differ from the parameter names; for example, loadObjectUseCase becomes
        // loadAndSaveObjectInfoUseCase. Named arguments keep each pairing explicit.
        return PostAdvertViewModel(
            createAdvertEventLogger = createAdvertEventLogger,
            loadAndSaveObjectInfoUseCase = loadObjectUseCase,
            clearPostAdvertDataUseCase = clearDataUseCase,
            advertRepository = localAdvertRepository,
            profileRepository = profileRepository,
            postParametersRepository = postParametersRepository,
            userRepository = userRepository
        )
    }
}
