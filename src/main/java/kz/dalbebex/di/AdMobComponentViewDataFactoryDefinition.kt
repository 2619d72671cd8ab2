/*
 * Koin definition that constructs an AdMobComponentViewDataFactory with no arguments on each call,
 * reading neither the scope nor the parameters holder.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.component.admob.AdMobComponentViewDataFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdMobComponentViewDataFactoryDefinition : Function2<Scope, ParametersHolder, AdMobComponentViewDataFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AdMobComponentViewDataFactory {
        return AdMobComponentViewDataFactory()
    }
}
