package kz.albevo.message.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A Koin definition written as a class: Koin calls it with the resolving scope and the parameters,
 * and it hands both to [create].
 */
abstract class Factory<T> : (Scope, ParametersHolder) -> T {

    abstract fun create(scope: Scope, parameters: ParametersHolder): T

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): T = create(scope, parametersHolder)
}
