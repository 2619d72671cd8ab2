package kz.albevo.authentication.di

import kz.albevo.authentication.presentation.AuthViewModel
import kz.albevo.authentication.presentation.callback.SafetyCallback
import kz.albevo.authentication.presentation.model.AuthConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The safety callback is resolved per call from the same scope, and branding visibility is fixed
 * when the definition is built.
 */
internal class AuthViewModelDefinition(
    private val safetyCallback: (Scope) -> SafetyCallback,
    private val isBrandingImageVisible: Boolean
) : (Scope, ParametersHolder) -> AuthViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder): AuthViewModel {
        // Parameters are positional: index 0 AuthConfig, 1 confirmation code String, 2 Boolean for
        // opening the confirmation dialog; callers must pass all three in this order.
        return AuthViewModel(
            config = holder.elementAt(0, AuthConfig::class),
            resourceManager = scope.get(),
            authInteractor = scope.get(),
            analyticsLogger = scope.get(),
            analyticsSafetyFacade = scope.get(),
            confirmationCode = holder.elementAt(1, String::class),
            phoneNumberMapper = scope.get(),
            authModuleConfig = scope.get(),
            needOpenConfirmationDialog = holder.elementAt(2, Boolean::class),
            safetyCallback = safetyCallback.invoke(scope),
            isBrandingImageVisible = isBrandingImageVisible
        )
    }
}
