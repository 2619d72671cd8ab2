/*
 * Koin definition that returns a new ContactsDetailsRouter per invocation, taking no dependencies
 * from the scope and no injection parameters.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.contacts.details.ContactsDetailsRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactsDetailsRouterDefinition :
    Function2<Scope, ParametersHolder, ContactsDetailsRouter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ContactsDetailsRouter {
        return ContactsDetailsRouter()
    }
}
