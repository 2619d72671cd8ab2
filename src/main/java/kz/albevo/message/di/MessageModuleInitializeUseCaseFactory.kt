/*
 * Creates the default initialize use case from the Android application and the messaging
 * controller. Because that controller is a single, every use case built here shares it. The call
 * fails if the container has no Android application.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultMessageInitializeUseCase
import kz.albevo.message.domain.MessageInitializeUseCase
import kz.albevo.websocket.domain.MessagingController
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageModuleInitializeUseCaseFactory : (Scope, ParametersHolder) -> MessageInitializeUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): MessageInitializeUseCase {
        return DefaultMessageInitializeUseCase(
            scope.androidApplication(),
            scope.get<MessagingController>()
        )
    }
}
