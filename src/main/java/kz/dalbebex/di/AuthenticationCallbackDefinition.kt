/*
 * Koin definition that builds the Dalbebex authentication callback. It wires in a message
 * authorization listener, a use case for merging saved-search messages, and two observables looked
 * up by qualifier.
 */
package kz.dalbebex.di

import kz.albevo.authentication.domain.AuthenticationCallback
import kz.dalbebex.auth.DalbebexAuthenticationCallback
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val AuthenticationCallbackDefinition: Definition<AuthenticationCallback> = {
    DalbebexAuthenticationCallback(
        identificationStatusUpdatedLiveData = get(named("identification_status_updated")),
        messageAuthorizationListener = get(),
        mergeSavedSearchMessagesUseCase = get(),
        authStatusChangeObservable = get(named("auth_status_change_observable"))
    )
}
