/*
 * Supplies Koin with a RejectReasonViewDataFactory and resolves its single resource manager
 * dependency by type from the calling scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.rejectreason.RejectReasonViewDataFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RejectReasonViewDataFactoryDefinition : (Scope, ParametersHolder) -> RejectReasonViewDataFactory {
    /**
     * Parameters are not read. If no resource manager definition is reachable, scope.get throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): RejectReasonViewDataFactory =
        RejectReasonViewDataFactory(
            resourceManager = scope.get(),
        )
}
