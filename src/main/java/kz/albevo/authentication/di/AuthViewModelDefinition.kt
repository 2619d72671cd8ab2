package kz.albevo.authentication.di

import kz.albevo.authentication.mapper.PresentationConfirmationCodeMapper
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
        // Parameters are positional: index 0 the AuthConfig (may be null), 1 the auth source
        // String (may be null), 2 the Boolean telling whether the source parameter is sent; callers
        // must pass all three in this order.
        return AuthViewModel(
            authConfig = holder.values.getOrNull(0) as AuthConfig?,
            resourceManager = scope.get(),
            authInteractor = scope.get(),
            authAnalyticsLogger = scope.get(),
            authSafetyAnalyticsFacade = scope.get(),
            authSource = holder.values.getOrNull(1) as String?,
            presentationMapper = PresentationConfirmationCodeMapper(),
            authModuleConfig = scope.get(),
            isSourceParameterNeeded = holder.values.getOrNull(2) as Boolean?,
            safetyCallback = safetyCallback.invoke(scope),
            isBrandingImageVisible = isBrandingImageVisible
        )
    }
}
