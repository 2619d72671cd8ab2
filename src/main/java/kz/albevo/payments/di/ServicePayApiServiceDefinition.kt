/*
 * Koin definition that builds ServicePayApiService by passing servicePayApi the Retrofit instance
 * named retrofit_api_rest_builder, the same builder the Kaspi data source uses.
 */
package kz.albevo.payments.di

import kz.albevo.payments.servicepay.data.ServicePayApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ServicePayApiServiceDefinition :
    Function2<Scope, ParametersHolder, ServicePayApiService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ServicePayApiService =
        servicePayApi(scope.get<Retrofit>(named("retrofit_api_rest_builder")))
}
