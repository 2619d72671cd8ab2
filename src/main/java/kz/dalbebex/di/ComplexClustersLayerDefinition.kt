/*
 * Koin definition for the layer that draws complex clusters on the map. Invoking it ignores both
 * the scope and the parameters and returns a new DefaultComplexClustersLayer.
 */
package kz.dalbebex.di

import kotlin.jvm.functions.Function2

import kz.dalbebex.complex.results.map.presentation.ComplexClustersLayer
import kz.dalbebex.complex.results.map.presentation.DefaultComplexClustersLayer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComplexClustersLayerDefinition : Function2<Scope, ParametersHolder, ComplexClustersLayer> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComplexClustersLayer {
        return DefaultComplexClustersLayer()
    }
}
